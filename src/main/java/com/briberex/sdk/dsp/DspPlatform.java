package com.briberex.sdk.dsp;

// the platforms a slot's entries name by id; None (id 0) is no platform
public enum DspPlatform {
	None(0), Baidu(1), GDT(2), Jesgoo(3);

	private final int id;

	DspPlatform(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
