/*
 * A width and height pair held in two public mutable fields.
 */
package com.briberex.sdk;

public class NativeSize {

	public int width;
	public int height;

	public NativeSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
