/*
 * Checks the email, phone and ID card rules in the utils package, including the toast shown when
 * an entry is neither a phone number nor an email.
 */
package com.elnofen.hai360.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.elnofen.hai360.AppTestRunner;

import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account and address forms rest on these checks. */
@RunWith(AppTestRunner.class)
public class ValidatorTest {

    @Test
    public void emailAndPhoneRules() {
        assertTrue(EmailPhoneValidator.isEmail("a.b-c@mail.example.com"));
        // A host with no dot is not an email.
        assertFalse(EmailPhoneValidator.isEmail("a@localhost"));
        assertFalse(EmailPhoneValidator.isEmail(null));
        assertTrue(EmailPhoneValidator.isPhone("13800000000"));
        // Ten digits are too short, and a number must start with 1.
        assertFalse(EmailPhoneValidator.isPhone("1380000000"));
        assertFalse(EmailPhoneValidator.isPhone("23800000000"));
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(EmailPhoneValidator.checkEmailOrPhone("a@b.cn", context));
        assertFalse(EmailPhoneValidator.checkEmailOrPhone("abc", context));
        // A failed check shows a toast as well as returning false.
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idCardNumberCheck() throws Exception {
        // An empty string means valid; a lowercase x check digit and the 15-digit form are both
        // accepted.
        assertEquals("", IdCardUtils.checkIdCard("11010519491231002x"));
        assertEquals("", IdCardUtils.checkIdCard("110105491231002"));
        assertEquals("身份证校验码错误", IdCardUtils.checkIdCard("110105194912310021"));
        assertEquals("身份证地区编码错误", IdCardUtils.checkIdCard("99010519491231002X"));
        assertEquals("身份证号码长度应该为15位或18位", IdCardUtils.checkIdCard("1101051949"));
        assertEquals("身份证生日不在有效范围", IdCardUtils.checkIdCard("110105299912310020"));
        // An impossible date throws ParseException rather than returning a message.
        try {
            IdCardUtils.checkIdCard("110105194902300020");
            fail("Feb 30 is no date");
        } catch (ParseException expected) {
        }
    }
}
