package com.doodlemobile.ads;

public final class R {
	private R(){}

	public static final class string {
		public static int app_name=0x7f0a0001;

		private string(){}
	}
}
