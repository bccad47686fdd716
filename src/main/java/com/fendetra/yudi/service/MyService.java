package com.fendetra.yudi.service;

import com.lllfy.newad.core.service.DownloadService;

// 广告下载服务
public class MyService extends DownloadService {
}
