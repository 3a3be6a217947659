package com.norlerel.sale.request;

/**
 * Request numbers used as Message.what when results are handed to a Handler.
 */
public class RequestCodes {
    public static int REQUEST_CODE_1 = 1024;

    public static int REQUEST_CODE_2 = 1000;

    public static int REQUEST_CODE_3 = 1001;

    public static int REQUEST_CODE_4 = 1002;

    public static int REQUEST_CODE_5 = 1003;

    public static int REQUEST_CODE_6 = 1004;

    public static int REQUEST_CODE_7 = 1005;

    public static int REQUEST_CODE_8 = 1006;

    public static int REQUEST_CODE_9 = 1007;

    public static int REQUEST_CODE_10 = 1008;

    public static int REQUEST_CODE_11 = 1009;

    public static int REQUEST_CODE_12 = 1010;

    public static int REQUEST_CODE_13 = 1011;

    public static int REQUEST_CODE_14 = 1012;

    public static int REQUEST_CODE_15 = 1013;

    public static int REQUEST_CODE_16 = 1014;

    public static int REQUEST_CODE_17 = 1015;

    public static int REQUEST_CODE_18 = 1016;

    public static int REQUEST_CODE_19 = 1017;

    public static int REQUEST_CODE_20 = 1018;

    public static int REQUEST_CODE_21 = 1019;

    public static int REQUEST_CODE_22 = 1020;

    public static int REQUEST_CODE_23 = 1021;

    public static int REQUEST_CODE_24 = 1022;

    public static int REQUEST_CODE_25 = 1023;

    public static int REQUEST_CODE_26 = 1024;

    public static int REQUEST_CODE_27 = 1025;

    public static int REQUEST_CODE_28 = 1026;

    public static int REQUEST_CODE_29 = 1027;

    public static int REQUEST_CODE_30 = 1028;

    public static int REQUEST_CODE_31 = 1029;

    public static int REQUEST_CODE_32 = 1030;

    public static int REQUEST_CODE_33 = 1031;

    public static int REQUEST_CODE_34 = 1032;

    public static int REQUEST_CODE_35 = 1033;

    public static int REQUEST_CODE_36 = 1034;

    public static int REQUEST_CODE_37 = 1035;

    public static int REQUEST_CODE_38 = 1036;

    public static int REQUEST_CODE_39 = 1037;

    public static int REQUEST_CODE_40 = 1038;

    public static int REQUEST_CODE_41 = 1039;

    public static int REQUEST_CODE_42 = 1040;

    public static int REQUEST_CODE_43 = 1041;

    public static int REQUEST_CODE_44 = 1042;

    public static int REQUEST_CODE_45 = 1043;

    public static int REQUEST_CODE_46 = 1044;

    public static int REQUEST_CODE_47 = 1045;

    public static int REQUEST_CODE_48 = 1046;

    public static int REQUEST_CODE_49 = 1047;

    public static int REQUEST_CODE_50 = 1048;

    public static int REQUEST_CODE_51 = 1049;

    public static int REQUEST_CODE_52 = 1050;

    public static int REQUEST_CODE_53 = 1051;

    public static int REQUEST_CODE_54 = 1052;

    public static int REQUEST_CODE_55 = 1053;

    public static int REQUEST_CODE_56 = 1054;

    public static int REQUEST_CODE_57 = 1055;

    public static int REQUEST_CODE_58 = 1056;

    public static int REQUEST_CODE_59 = 1057;

    public static int REQUEST_CODE_60 = 1058;

    public static int REQUEST_CODE_61 = 1059;

    public static int REQUEST_CODE_62 = 1060;

    public static int REQUEST_CODE_63 = 1061;

    public static int REQUEST_CODE_64 = 1062;

    public static int REQUEST_CODE_65 = 1063;

    public static int REQUEST_CODE_66 = 1064;

    public static int REQUEST_CODE_67 = 1065;

    public static int REQUEST_CODE_68 = 1066;

    public static int REQUEST_CODE_69 = 1067;

    public static int REQUEST_CODE_70 = 1068;

    public static int REQUEST_CODE_71 = 1069;

    public static int REQUEST_CODE_72 = 1070;

    public static int REQUEST_CODE_73 = 1071;

    public static int REQUEST_CODE_74 = 1072;

    public static int REQUEST_CODE_75 = 1073;

    public static int REQUEST_CODE_76 = 1074;

    public static int REQUEST_CODE_77 = 1075;
}
