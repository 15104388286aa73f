package com.ixtafen.glibrary.common;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int activity_enter_of_in = 2130771980;
        public static final int activity_enter_of_out = 2130771981;
        public static final int activity_exit_of_in = 2130771982;
        public static final int activity_exit_of_out = 2130771983;

        private anim() {
        }
    }

    public static final class id {
        public static final int content = 2131427612;
        public static final int imageloader_uri = 2131427932;
        public static final int value = 2131428533;

        private id() {
        }
    }

    public static final class layout {
        public static final int debugger_edit_dialog = 2131623996;
        public static final int debugger_item_sp_value = 2131624001;

        private layout() {
        }
    }

    public static final class string {
        public static final int format_feedback_info = 2132017499;
        public static final int permission_setting = 2132017687;
        public static final int sp_tag = 2132017776;

        private string() {
        }
    }

}
