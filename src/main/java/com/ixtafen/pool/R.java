package com.ixtafen.pool;

public final class R {
    private R() {}

    public static final class raw {
        public static final int pool_value_mapping = 0x7f130011;

        private raw() {}
    }

    public static final class string {
        public static final int sp_tag = 0x7f140270;

        private string() {}
    }
}
