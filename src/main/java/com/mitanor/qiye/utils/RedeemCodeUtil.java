/*
 * Generates and checks redeem codes built from random seed characters, one sort character and
 * three check digits. The seed is hashed through MD5Utils into a three-digit string. A character
 * taken from sortCode picks one of six digit orders, and the hash digits are placed in that order
 * between groups of seed characters. validateRedeemCode splits a code back into its parts,
 * rehashes the seed and compares the check digits. Both paths read sortCode, so setSortCode must
 * be given the same non-empty string before either is used.
 */
package com.mitanor.qiye.utils;

import com.mitanor.base.utils.MD5Utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RedeemCodeUtil {
    /** 排序码 */
    private String sortCode = "";

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * 生成兑换码
     */
    public String generateRedeemCode(int numCharCount) {

        String c0 = generateSeed(numCharCount);
        // The hash is written in decimal and padded on the left to three digits, so 7 becomes
        // "007"; the loop adds 3 minus the length zeros. Only positions 0 to 2 are read later.
        StringBuilder c1 = new StringBuilder(Integer.toString(MD5Utils.hash(c0, 999)));
        StringBuilder zeroBuf = new StringBuilder();
        int MAX_HASH_DIGITS = 3;
        for (int i = MAX_HASH_DIGITS; i > c1.length(); i--) {
            zeroBuf.insert(0, "0");
        }
        zeroBuf.append(c1);
        c1 = zeroBuf;
        String c3 = getSortRuleCode();
        String sortRule = getSortRule(c3);
        return combineRedeemCode(c0, c1.toString(), c3, sortRule, numCharCount);
    }


    /**
     * 组装兑换码
     *
     * @param c0        种子
     * @param hashCode  hash码
     * @param c3        排序码
     * @param sortRule  排序规则
     * @return 兑换码
     */
    private String combineRedeemCode(String c0, String hashCode, String c3, String sortRule, int numCharCount) {
        // Worked example with numCharCount 8, seed "ABCDEFGH", hash "042" and rule "102".
        // limitIndex is 2, and the code is "AB", then c3, then "CD4", "EF0" and "GH2", 12
        // characters in all.
        int limitIndex = numCharCount / 4;
        StringBuilder redeemCode = new StringBuilder();
        redeemCode.append(c0.substring(0, limitIndex));
        redeemCode.append(c3);

        for (int i = 0; i < 3; i++) {
            redeemCode.append(c0.substring((i + 1) * limitIndex, (i + 1) * limitIndex + limitIndex));
            int index = Integer.parseInt(String.valueOf(sortRule.charAt(i)));
            redeemCode.append(hashCode.charAt(index));
        }
        return redeemCode.toString();
    }

    /**
     * 生成兑换码种子
     * <p>
     * 注：兑换码为大写字母和数字，去除容易混淆的0、1、I、L、O
     *
     * @param numCharCount 个数
     * @return 种子
     */
    private String generateSeed(int numCharCount) {
        char[] seed = new char[numCharCount];
        StringBuilder uniquelyCode = new StringBuilder();
        // The alphabet has exactly 31 characters, so nextInt(31) can reach every one of them.
        String redeemCode = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i < numCharCount; i++) {
            seed[i] = redeemCode.charAt(secureRandom.nextInt(31));
        }
        for (int i = 0; i < seed.length; i++) {
            uniquelyCode.append(seed[i]);
        }

        return uniquelyCode.toString();
    }

    /**
     * 获取排序码
     *
     * @return 排序码
     */
    private String getSortRuleCode() {

        Random random = new Random();
        return String.valueOf(sortCode.charAt(random.nextInt(sortCode.length())));
    }

    /**
     * 获取排序规则
     *
     * @param sortRuleCode 排序码
     * @return 排序规则
     */
    public String getSortRule(String sortRuleCode) {

        int index = 0;
        // The position is that of the first match. A character at position 0 and a character that
        // is not found both give rule "120".
        if (sortCode.indexOf(sortRuleCode) > 0) {
            // 排序码在排序规则码中所在的位置
            index = sortCode.indexOf(sortRuleCode);
        }
        List<String> list = new ArrayList<String>() {
            private static final long serialVersionUID = 950158804250398207L;

            {
                add("120");
                add("210");
                add("102");
                add("012");
                add("201");
                add("021");
            }
        };
        // 排序码在排序规则码中的位置，返回对应的排序规则
        return list.get(index);
    }


    public boolean validateRedeemCode(String code, int numCharCount) {
        // Upper-casing lets lowercase input match the upper-case alphabet.
        code = code.toUpperCase();
        int c2c3c4Count = 3;
        int c4CharCount = numCharCount / 4;
        // 每组由种子字符和一位hash字符组成
        int groupCharCount = c4CharCount + 1;
        // The expected length is the seed count plus one sort character plus three check
        // characters, so 8 gives 12. Any other length is rejected before parsing.
        if (code.length() != (numCharCount + c2c3c4Count + 1)) {
            return false;
        }
        String c3, c4;
        StringBuilder c0, c1;
        try {
            // The sort character sits right after the first seed group.
            c3 = code.substring(c4CharCount, c4CharCount + 1);

            StringBuilder sb = new StringBuilder();
            sb.append(code.substring(0, c4CharCount));
            c0 = sb;

            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // Each later group holds c4CharCount seed characters followed by one check
                // character. With 8, the groups start at 3, 6 and 9 and are 3 characters long.
                String temp = code.substring(groupCharCount * (i + 1), groupCharCount * (i + 1) + groupCharCount);
                c0.append(temp.substring(0, c4CharCount));
                sb2.append(temp.substring(c4CharCount, groupCharCount));
            }
            c4 = sb2.toString();

            // The rehash and padding repeat generateRedeemCode exactly, so the same seed produces
            // the same three digits.
            StringBuilder str_c1 = new StringBuilder(Integer.toString(MD5Utils.hash(c0.toString(), 999)));
            StringBuilder zeroBuf = new StringBuilder();
            int MAX_HASH_DIGITS = 3;
            for (int i = MAX_HASH_DIGITS; i > str_c1.length(); i--) {
                zeroBuf.insert(0, "0");
            }
            zeroBuf.append(str_c1);
            c1 = zeroBuf;

            char[] sortRule = getSortRule(c3).toCharArray();
            // 原始码
            char[] original = c1.toString().toCharArray();
            char[] buff = new char[c2c3c4Count];
            StringBuilder result_c2 = new StringBuilder();
            // Reorders the recomputed digits by the rule and compares the result with the check
            // digits read from the code.
            for (int i = 0; i < c2c3c4Count; i++) {
                int index = Integer.parseInt(String.valueOf(sortRule[i]));
                buff[i] = original[index];
                result_c2.append(buff[i]);
            }
            return result_c2.toString().equals(c4);
        } catch (Exception e) {
            return false;
        }
    }
}
