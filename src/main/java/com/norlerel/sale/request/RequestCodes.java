/*
 * Holds the integer request numbers that callers pass to RequestManager and later read back as
 * Message.what to tell results apart. A numbered sequence runs from 1000 to 1075, and named
 * aliases point into it. A second block of named codes runs from 2001 to 2024, above the numbered
 * range. None of the values is 1, the number RequestManager reserves for its automatic re-login.
 */
package com.norlerel.sale.request;

/**
 * Request numbers used as Message.what when results are handed to a Handler.
 */
public class RequestCodes {
    /**
     * RequestManager.send reports every no-network failure under this value, except for
     * REQUEST_CODE_35 and REQUEST_CODE_41. A Handler that sees 1024 with success false may
     * therefore be getting the failure of a request it sent under another number.
     */
    public static final int REQUEST_CODE_1 = 1024;

    /**
     * From here on each REQUEST_CODE_n equals 998 + n, so REQUEST_CODE_2 is 1000 and
     * REQUEST_CODE_35 is 998 + 35 = 1033.
     */
    public static final int REQUEST_CODE_2 = 1000;

    public static final int REQUEST_CODE_3 = 1001;

    public static final int REQUEST_CODE_4 = 1002;

    public static final int REQUEST_CODE_5 = 1003;

    public static final int REQUEST_CODE_6 = 1004;

    public static final int REQUEST_CODE_7 = 1005;

    public static final int REQUEST_CODE_8 = 1006;

    public static final int REQUEST_CODE_9 = 1007;

    public static final int REQUEST_CODE_10 = 1008;

    public static final int REQUEST_CODE_11 = 1009;

    public static final int REQUEST_CODE_12 = 1010;

    public static final int REQUEST_CODE_13 = 1011;

    public static final int REQUEST_CODE_14 = 1012;

    public static final int REQUEST_CODE_15 = 1013;

    public static final int REQUEST_CODE_16 = 1014;

    public static final int REQUEST_CODE_17 = 1015;

    public static final int REQUEST_CODE_18 = 1016;

    public static final int REQUEST_CODE_19 = 1017;

    public static final int REQUEST_CODE_20 = 1018;

    public static final int REQUEST_CODE_21 = 1019;

    public static final int REQUEST_CODE_22 = 1020;

    public static final int REQUEST_CODE_23 = 1021;

    public static final int REQUEST_CODE_24 = 1022;

    public static final int REQUEST_CODE_25 = 1023;

    /**
     * By that rule this one is 998 + 26 = 1024, the same value as REQUEST_CODE_1, so a Handler
     * receives both under one what value.
     */
    public static final int REQUEST_CODE_26 = 1024;

    public static final int REQUEST_CODE_27 = 1025;

    public static final int REQUEST_CODE_28 = 1026;

    public static final int REQUEST_CODE_29 = 1027;

    public static final int REQUEST_CODE_30 = 1028;

    public static final int REQUEST_CODE_31 = 1029;

    public static final int REQUEST_CODE_32 = 1030;

    public static final int REQUEST_CODE_33 = 1031;

    public static final int REQUEST_CODE_34 = 1032;

    public static final int REQUEST_CODE_35 = 1033;

    public static final int REQUEST_CODE_36 = 1034;

    public static final int REQUEST_CODE_37 = 1035;

    public static final int REQUEST_CODE_38 = 1036;

    public static final int REQUEST_CODE_39 = 1037;

    public static final int REQUEST_CODE_40 = 1038;

    public static final int REQUEST_CODE_41 = 1039;

    public static final int REQUEST_CODE_42 = 1040;

    public static final int REQUEST_CODE_43 = 1041;

    public static final int REQUEST_CODE_44 = 1042;

    public static final int REQUEST_CODE_45 = 1043;

    public static final int REQUEST_CODE_46 = 1044;

    public static final int REQUEST_CODE_47 = 1045;

    public static final int REQUEST_CODE_48 = 1046;

    public static final int REQUEST_CODE_49 = 1047;

    public static final int REQUEST_CODE_50 = 1048;

    public static final int REQUEST_CODE_51 = 1049;

    public static final int REQUEST_CODE_52 = 1050;

    public static final int REQUEST_CODE_53 = 1051;

    public static final int REQUEST_CODE_54 = 1052;

    public static final int REQUEST_CODE_55 = 1053;

    public static final int REQUEST_CODE_56 = 1054;

    public static final int REQUEST_CODE_57 = 1055;

    public static final int REQUEST_CODE_58 = 1056;

    public static final int REQUEST_CODE_59 = 1057;

    public static final int REQUEST_CODE_60 = 1058;

    public static final int REQUEST_CODE_61 = 1059;

    public static final int REQUEST_CODE_62 = 1060;

    public static final int REQUEST_CODE_63 = 1061;

    public static final int REQUEST_CODE_64 = 1062;

    public static final int REQUEST_CODE_65 = 1063;

    public static final int REQUEST_CODE_66 = 1064;

    public static final int REQUEST_CODE_67 = 1065;

    public static final int REQUEST_CODE_68 = 1066;

    public static final int REQUEST_CODE_69 = 1067;

    public static final int REQUEST_CODE_70 = 1068;

    public static final int REQUEST_CODE_71 = 1069;

    public static final int REQUEST_CODE_72 = 1070;

    public static final int REQUEST_CODE_73 = 1071;

    public static final int REQUEST_CODE_74 = 1072;

    public static final int REQUEST_CODE_75 = 1073;

    public static final int REQUEST_CODE_76 = 1074;

    /**
     * Last of the sequence: 998 + 77 = 1075.
     */
    public static final int REQUEST_CODE_77 = 1075;

    /**
     * NO_CONNECTION, NET_ERROR and NET_FAILURE all alias REQUEST_CODE_1, so they name the single
     * what value 1024 and a Handler cannot tell them apart.
     */
    public static final int NO_CONNECTION = REQUEST_CODE_1;

    public static final int NET_ERROR = REQUEST_CODE_1;

    public static final int NET_FAILURE = REQUEST_CODE_1;

    /**
     * LOGIN and PHONE_LOGIN share REQUEST_CODE_35 (1033). On a no-network failure send keeps this
     * number instead of switching to REQUEST_CODE_1, so the sender still sees its own what.
     */
    public static final int LOGIN = REQUEST_CODE_35;

    /**
     * AUTO_LOGIN is REQUEST_CODE_41, 998 + 41 = 1039, the other number that keeps its own what on
     * a no-network failure.
     */
    public static final int AUTO_LOGIN = REQUEST_CODE_41;

    public static final int PHONE_LOGIN = REQUEST_CODE_35;

    /**
     * The aliases from here through IGNORED_RESULT only rename numbered codes and add no new
     * values.
     */
    public static final int AUCTION_LIST = REQUEST_CODE_10;

    public static final int AUCTION_GOODS_DETAIL = REQUEST_CODE_11;

    public static final int GOODS_REMIND_DETAIL = REQUEST_CODE_19;

    public static final int USER_MAX_BID = REQUEST_CODE_73;

    public static final int MY_ASSESS_PRICE = REQUEST_CODE_40;

    public static final int REMIND_UPDATE_STATUS = REQUEST_CODE_58;

    public static final int IGNORED_RESULT = REQUEST_CODE_64;

    /**
     * The named codes from here on are the literal values 2001 to 2024, each used once, so they
     * overlap neither the numbered codes nor one another.
     */
    public static final int ADVERT = 2001;

    public static final int MESSAGE_FLAG = 2002;

    public static final int PAY_COUNT = 2003;

    public static final int GOODS_REMIND_COUNT = 2004;

    public static final int GOODS_REMIND_READ = 2005;

    public static final int CHECK_VERSION = 2006;

    public static final int AD_UPDATE = 2007;

    public static final int ANNOUNCEMENT_NOTIFY_LIST = 2008;

    public static final int GOODS_NOTIFY_LIST = 2009;

    public static final int AUCTION_GOODS_LIST = 2010;

    public static final int AUCTION_REMIND_DETAIL = 2011;

    public static final int QQ_LOGIN = 2012;

    public static final int WECHAT_LOGIN = 2013;

    public static final int WEIBO_LOGIN = 2014;

    public static final int REMIND_MESSAGE_COUNT = 2015;

    public static final int SYSTEM_REMIND_COUNT = 2016;

    public static final int UPDATE_REMIND_STATUS = 2017;

    public static final int UPDATE_SYSTEM_REMIND_STATUS = 2018;

    public static final int REMIND_MESSAGE_LIST = 2019;

    public static final int SYSTEM_REMIND_LIST = 2020;

    public static final int REMIND_LIST = 2021;

    public static final int SET_REMIND = 2022;

    public static final int MY_REMIND_GOODS = 2023;

    public static final int UPDATE_REMIND_CONF = 2024;
}
