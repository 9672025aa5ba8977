package com.teltador.paychannel;

public final class R {
	public static final class drawable {
		public static final int dxlogo = 0x7f020000;
	}
	public static final class id {
		public static final int imageView1 = 0x7f090018;
	}
	public static final class layout {
		public static final int dxlogo = 0x7f030000;
	}
	public static final class string {
		public static final int action_settings = 0x7f050002;
		public static final int app_name = 0x7f050000;
		public static final int hello_world = 0x7f050001;
	}
}
