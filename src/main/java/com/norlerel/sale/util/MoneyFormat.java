package com.norlerel.sale.util;

/**
 * Writes an amount of yuan in Chinese capital numerals, as on a cheque.
 */
public class MoneyFormat {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"分", "角", "元", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万"};

    public static String toCapital(double money) {
        long fen = Math.round(money * 100);
        if (fen == 0) {
            return "零元整";
        }
        String s = String.valueOf(fen);
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < s.length(); i++) {
            int pos = s.length() - 1 - i;
            int d = s.charAt(i) - '0';
            if (d != 0) {
                sb.append(pendingZero ? "零" : "").append(DIGITS[d]).append(UNITS[pos]);
                pendingZero = false;
            } else if (pos == 2 || pos == 10 || pos == 6 && Long.parseLong(s.substring(Math.max(0, i - 3), i + 1)) > 0) {
                sb.append(UNITS[pos]);
                pendingZero = false;
            } else {
                pendingZero = true;
            }
        }
        if (fen % 10 == 0) {
            sb.append("整");
        }
        return sb.toString();
    }
}
