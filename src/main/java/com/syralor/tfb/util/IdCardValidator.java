/*
 * Checks 15- or 18-character identity numbers against a weighted check character. An 18-character
 * id passes when its first 17 characters are digits and its last character, ignoring case, equals
 * checkChar(weightedSum(digits)). A 15-digit id is first widened by upgradeTo18, which expands the
 * two-digit year in its yyMMdd field and appends the computed check character.
 */
package com.syralor.tfb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IdCardValidator {


    private String[][] regionTable = {
            {"11", ""},
            {"12", ""},
            {"13", ""},
            {"14", ""},
            {"15", ""},
            {"21", ""},
            {"22", ""},
            {"23", ""},
            {"31", ""},
            {"32", ""},
            {"33", ""},
            {"34", ""},
            {"35", ""},
            {"36", ""},
            {"37", ""},
            {"41", ""},
            {"42", ""},
            {"43", ""},
            {"44", ""},
            {"45", ""},
            {"46", ""},
            {"50", ""},
            {"51", ""},
            {"52", ""},
            {"53", ""},
            {"54", ""},
            {"61", ""},
            {"62", ""},
            {"63", ""},
            {"64", ""},
            {"65", ""},
            {"71", ""},
            {"81", ""},
            {"82", ""},
            {"91", ""}
    };

    private String[] regionCodes = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32",
            "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};

 /**
  * Holds one weight for each position of the 17-digit body, so weightedSum needs exactly 17
  * numbers.
  */
 private int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

    public IdCardValidator() {
        super();
    }

    /**
     * Returns the dot product of numbers and weights, or 0 when numbers does not have 17 entries.
     * The inner loop adds only where i equals j, so each digit is multiplied by the weight at its
     * own position; for example, a body starting 1, 2 contributes 1 times 7 plus 2 times 9, which
     * is 25.
     */
    public int weightedSum(int[] numbers) {
        int sum = 0;

        if (this.weights.length == numbers.length) {

        for (int i = 0; i < numbers.length; i++) {
            for (int j = 0; j < this.weights.length; j++) {
                if(i == j) {
                    sum += numbers[i] * this.weights[j];
                }
            }
        }
    }
        return sum;
    }

    public String checkChar(int sum) {
        String retval = null;

        // The remainder of the sum divided by 11 picks the character; for example, a sum of 24
        // leaves 2 and yields "X". A negative sum gives a negative remainder, falls to default and
        // returns null, and callers treat null as a failure.
        switch(sum % 11) {
            case 10:
                retval = "2";
                break;
            case 9:
                retval = "3";
                break;
            case 8:
                retval = "4";
                break;
            case 7:
                retval = "5";
                break;
            case 6:
                retval = "6";
                break;
            case 5:
                retval = "7";
                break;
            case 4:
                retval = "8";
                break;
            case 3:
                retval = "9";
                break;
            case 2:
                retval = "X";
                break;
            case 1:
                retval = "0";
                break;
            case 0:
                retval = "1";
                break;
            default:
                break;
        }

        return retval;
    }

    public boolean isValidId(String idStr) {
        boolean status = false;

        // Any length other than 15 or 18 leaves the result false.
        switch(idStr.length()) {
            case 15:
                status = isValidChecksum(upgradeTo18(idStr));
                break;
            case 18:
                status = isValidChecksum(idStr);
                break;
        }

        return status;
    }

    public int[] toDigits(char[] values) {
        int[] retval = new int[values.length];

        // Integer.parseInt throws NumberFormatException on a non-digit character, so callers check
        // isDigits first.
        for (int i = 0, j = 0; i < values.length; ++i, ++j) {
            retval[j] = Integer.parseInt(String.valueOf(values[i]));
        }

        return retval;
    }

    public boolean isValidChecksum(String id18) {
        boolean status = false;
        if (id18 != null && id18.length() == 18) {
            String code17 = id18.substring(0, 17);
            String lastCheckChar = id18.substring(17, 18);

            if (isDigits(code17)) {
                char[] code17CharArray = code17.toCharArray();

                if (code17CharArray != null) {
                    int sum = weightedSum(toDigits(code17CharArray));
                    String expectedLastCheckChar = checkChar(sum);

                    // equalsIgnoreCase lets a lowercase "x" match the "X" check character.
                    if (expectedLastCheckChar != null && lastCheckChar.equalsIgnoreCase(expectedLastCheckChar)) {
                        status = true;
                    }
                }
            }
        }

        return status;
    }

    public String upgradeTo18(String id15) {
        String id18 = null;

        if (id15.length() == 15 && isDigits(id15)) {
            // Characters 6 to 11 are read as a yyMMdd birth date, and SimpleDateFormat places the
            // two-digit year within 80 years before and 20 years after the current time.
            String birthdayStr = id15.substring(6, 12);
            Date birthday = null;

            try {
                birthday = new SimpleDateFormat("yyMMdd").parse(birthdayStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);

            String year = String.valueOf(calendar.get(Calendar.YEAR));
            StringBuffer sb = new StringBuffer(id15);
            // swap the two-digit year for the full year
            sb.replace(6, 8, year);

            // Replacing two characters with four turns 15 characters into 17, the body length
            // weightedSum needs, and the appended check character makes 18.
            id18 = sb.toString();
            char[] code17CharArray = id18.toCharArray();

            if (code17CharArray != null) {
                int sum = weightedSum(toDigits(code17CharArray));
                String checkChar = checkChar(sum);
                if (checkChar == null) {
                    id18 = null;
                } else {
                    id18 += checkChar;
                }
            }
        }

        return id18;
    }

    public boolean isDigits(String str) {
        // Null and empty strings are not digits; any other string must consist only of the
        // characters 0 to 9.
        return str == null || "".equals(str) ? false : str.matches("^[0-9]*$");
    }
}
