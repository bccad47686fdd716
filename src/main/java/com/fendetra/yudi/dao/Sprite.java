/*
 * Mutable state of one falling element: each frame adds a drift computed from offset and age to y,
 * and a tap raises offset.
 */
package com.fendetra.yudi.dao;

/**
 * One falling element: its position, start speed (offset), age in seconds and element bitmap.
 */
public class Sprite {
	private float x;
	private float y;
	private float offset;
	/**
	 * Left unset by the constructor, so every sprite starts at age 0 and ages frame by frame.
	 */
	private float age;
	/**
	 * Fixed at creation; it picks which element drawable is drawn.
	 */
	private final int bitmapIndex;

	public Sprite(float x, float y, float offset, int bitmapIndex) {
		this.x = x;
		this.y = y;
		this.offset = offset;
		this.bitmapIndex = bitmapIndex;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getAge() {
		return age;
	}

	public void setAge(float age) {
		this.age = age;
	}

	public int getBitmapIndex() {
		return bitmapIndex;
	}
}
