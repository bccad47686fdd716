/*
 * Spawns sprites at y 0 with x uniform in [0, 2 × width), offset in [0, 1) and index in [0,
 * count); width 320 gives x below 640, and count must be positive for nextInt.
 */
package com.fendetra.yudi.dao;

import com.fendetra.yudi.core.ScreenSize;

import java.util.Random;

public class SpriteFactory {
	private static final Random random = new Random();

	/**
	 * A new sprite at the top edge, anywhere across the span the scroll can show (twice the
	 * screen width), with one of count elements and a small start speed.
	 */
	public static Sprite createSprite(int count) {
		return new Sprite(random.nextFloat() * ScreenSize.width * 2, 0f,
				random.nextFloat(), random.nextInt(count));
	}
}
