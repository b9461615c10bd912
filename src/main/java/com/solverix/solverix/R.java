package com.solverix.solverix;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_next_item=0x7f020000;
        public static final int ic_action_previous_item=0x7f020001;
        public static final int ic_action_remove=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int icon_sarang01=0x7f020004;
        public static final int icon_sarang02=0x7f020005;
        public static final int icon_we01=0x7f020006;
        public static final int icon_we02=0x7f020007;
        public static final int icon_we03=0x7f020008;
        public static final int icon_we04=0x7f020009;
        public static final int icon_we05=0x7f02000a;
        public static final int icon_we06=0x7f02000b;
        public static final int icon_we07=0x7f02000c;
        public static final int icon_we08=0x7f02000d;
        public static final int icon_we09=0x7f02000e;
        public static final int icon_we10=0x7f02000f;
        public static final int icon_widget1=0x7f020010;
        public static final int icon_widget2=0x7f020011;
        public static final int icon_widget3=0x7f020012;
        public static final int icon_widget4=0x7f020013;
        public static final int s_sarang1=0x7f020014;
        public static final int s_sarang2=0x7f020015;
        public static final int splash=0x7f020016;
    }
    public static final class id {
        public static final int RelativeLayout01=0x7f070000;
        public static final int RelativeLayout02=0x7f070007;
        public static final int RelativeLayout03=0x7f07000c;
        public static final int RelativeLayout04=0x7f07000d;
        public static final int widgetdday=0x7f07000b;
        public static final int widgetdistance1=0x7f070005;
        public static final int widgetdistance2=0x7f070006;
        public static final int widgetgrade=0x7f07000a;
        public static final int widgeticon=0x7f070008;
        public static final int widgetimg1=0x7f070001;
        public static final int widgetimg2=0x7f070003;
        public static final int widgetname=0x7f070009;
        public static final int widgetname1=0x7f070002;
        public static final int widgetname2=0x7f070004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int widget_layout1=0x7f030001;
        public static final int widget_layout2=0x7f030002;
        public static final int widget_layout3=0x7f030003;
        public static final int widget_layout4=0x7f030004;
    }
    public static final class string {
        public static final int activity_name=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int launcher_name=0x7f050001;
        public static final int widget_distance_text1=0x7f050007;
        public static final int widget_distance_text2=0x7f050008;
        public static final int widget_name1=0x7f050003;
        public static final int widget_name2=0x7f050004;
        public static final int widget_name3=0x7f050005;
        public static final int widget_name4=0x7f050006;
    }
    public static final class style {
        public static final int TransDialog=0x7f06000c;
        public static final int WidgetBackground_gray=0x7f060001;
        public static final int WidgetBackground_transparent=0x7f060000;
        public static final int WidgetCopy=0x7f060008;
        public static final int WidgetDDay=0x7f060005;
        public static final int WidgetDDayText=0x7f060003;
        public static final int WidgetDate=0x7f060006;
        public static final int WidgetDistance1=0x7f060009;
        public static final int WidgetDistance2=0x7f06000a;
        public static final int WidgetDistanceSmall=0x7f06000b;
        public static final int WidgetGrade=0x7f060004;
        public static final int WidgetName=0x7f060002;
        public static final int WidgetTime=0x7f060007;
    }
    public static final class xml {
        public static final int config=0x7f040000;
        public static final int widgetproviderinfo1=0x7f040001;
        public static final int widgetproviderinfo2=0x7f040002;
        public static final int widgetproviderinfo3=0x7f040003;
        public static final int widgetproviderinfo4=0x7f040004;
    }
}
