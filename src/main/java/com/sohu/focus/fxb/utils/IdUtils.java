package com.sohu.focus.fxb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks Chinese resident ID numbers (18 digits, the last may be X; or the old 15 digits).
 */
public class IdUtils {

    private static final IdUtils INSTANCE = new IdUtils();

    /** First two digits: the province codes. */
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
            "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
            "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /** Weights of the first 17 digits and the check characters for sum % 11 = 0..10. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    public static IdUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns "" when the number is valid, otherwise why it is not. A 15-digit number has no check
     * character and a birth year in the 1900s.
     */
    public String IDCardValidate(String id) throws ParseException {
        if (id == null || (id.length() != 15 && id.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        String digits = id.length() == 18 ? id.substring(0, 17) : id;
        if (!digits.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = format.parse(birthday);
        if (!format.format(date).equals(birthday) || date.after(new Date())) {
            return "身份证生日无效";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (digits.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码错误";
            }
        }
        return "";
    }
}
