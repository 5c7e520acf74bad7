/*
 * Covers the account screens against AppDriver's backend: login with a hashed password,
 * registration by phone and by mail, password lookup, and the filter chain of the phone form. Each
 * flow starts from UserMainActivity's settings logo and follows started activities with
 * app.follow(). It types into EditTexts and waits with runUntil on a toast, a finishing activity
 * or a view that appears. Assertions read the last request the backend recorded for an endpoint,
 * and the values UserUtil stored. The filter test calls the chain directly and reuses one EditText
 * for the password field.
 */
package com.jaltero.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import com.jaltero.common.XmlKey;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.standin.Backend;
import com.jaltero.util.Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** U7: log in, register by phone and by mail, find password; the filters' rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void serial() {
		// the serial id that the splash registers (c=2000) and port.do requests carry
		XmlKey.setSerialId(ctx, "serial-1");
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	/**
	 * Casts the view to EditText, so a wrong id fails with ClassCastException, or with
	 * NullPointerException if nothing has that id.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens the login screen the way the settings panel does: the logo of "我的" when no one is logged in. */
	LoginActivity openLogin() {
		Activity home = app.open(UserMainActivity.class, null);
		home.findViewById(R.id.go_setting_logo).performClick();
		// follow() returns the activity the logo click started; the cast fails if that is not
		// LoginActivity.
		return (LoginActivity) app.follow();
	}

	@Test
	public void loginNeedsTheRightPassword() {
		LoginActivity login = openLogin();
		type(login, R.id.user_account_number_input, "reader@example.com");
		type(login, R.id.user_account_password_input, "654321");
		login.findViewById(R.id.user_login_btn).performClick();
		// The backend rejects this password, and the screen shows its message as a toast.
		assertTrue(app.runUntil(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		// The password goes out as Util.getMessageDigest of the typed text, not as plain text.
		assertTrue(Util.getMessageDigest("654321").equals(app.backend.last("B/user/userLogin").get("password")));
		// After a failed login no account is stored; null and empty both count as none.
		assertTrue(UserUtil.getAccountNum(ctx) == null || UserUtil.getAccountNum(ctx).isEmpty());
		assertFalse(login.isFinishing());

		type(login, R.id.user_account_password_input, "123456");
		login.findViewById(R.id.user_login_btn).performClick();
		// With the right password the login screen finishes itself.
		assertTrue(app.runUntil(login::isFinishing, 5000));
		// The stored account number is the phone number from the reply, not the mail address that
		// was typed.
		assertEquals("13800000001", UserUtil.getAccountNum(ctx));
		assertEquals("读者", UserUtil.getNickName(ctx));
		assertEquals("1", UserUtil.getUserId(ctx));
		assertEquals("13800000001", UserUtil.getPhone(ctx));
		// the panel behind hears action_Login and shows the nickname
		assertTrue(AppDriver.texts(app.started.get(0)).contains("读者"));
	}

	@Test
	public void loginRejectsWhatIsNoMail() {
		LoginActivity login = openLogin();
		type(login, R.id.user_account_number_input, "13800000001");
		type(login, R.id.user_account_password_input, "123456");
		login.findViewById(R.id.user_login_btn).performClick();
		// Validation runs before any request: a phone number fails the mail check with a toast
		// shown at once, and no userLogin request is recorded.
		assertEquals(ctx.getString(R.string.error_please_input_right_mail_format), ShadowToast.getTextOfLatestToast());
		assertNull(app.backend.last("B/user/userLogin"));
	}

	@Test
	public void registerByPhoneSendsTheMailAndReturnsToTheCaller() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.user_register_btn).performClick();
		Activity reg = app.follow();
		// Short runs let the registration screen settle before and after switching to the phone
		// form.
		app.run(300);
		reg.findViewById(R.id.select_phone).performClick();
		app.run(300);
		type(reg, R.id.user_account_number_input, "13912345678");
		type(reg, R.id.user_account_mail_input, "new@example.com");
		type(reg, R.id.user_account_password_input, "abcdef");
		type(reg, R.id.user_account_nickname_input, "新读者");
		reg.findViewById(R.id.user_register_btn).performClick();
		assertTrue(app.runUntil(reg::isFinishing, 5000));
		// Phone registration posts to B/user/userReg and sends the mail field as contact.
		Backend.Req sent = app.backend.last("B/user/userReg");
		assertEquals("13912345678", sent.get("username"));
		assertEquals("new@example.com", sent.get("contact"));
		// The screen returns RESULT_OK to its caller and stores the nickname and phone locally.
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("新读者", UserUtil.getNickName(ctx));
		assertEquals("13912345678", UserUtil.getPhone(ctx));
	}

	@Test
	public void registerByMailShowsTheMailPageWhichResendsTheMail() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.user_register_btn).performClick();
		Activity reg = app.follow();
		app.run(300);
		reg.findViewById(R.id.select_mail).performClick();
		app.run(300);
		type(reg, R.id.user_account_number_input, "mail@example.com");
		type(reg, R.id.user_account_password_input, "abcdef");
		type(reg, R.id.user_account_nickname_input, "邮箱读者");
		reg.findViewById(R.id.user_register_btn).performClick();
		assertTrue(app.runUntil(() -> reg.findViewById(R.id.webview) != null, 5000));
		// Mail registration uses another endpoint, B/news/userReg, and keeps the screen open to
		// show a webview page.
		assertEquals("mail@example.com", app.backend.last("B/news/userReg").get("username"));
		assertFalse(reg.isFinishing());
		WebView page = (WebView) reg.findViewById(R.id.webview);
		// The page is loaded from a data string, not a URL, and that string embeds the registered
		// mail.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("mail@example.com"));

		// the page's "再次发送邮件" link asks c=2014 for that mail
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://com.jaltero.greateriver/repostmail");
		// The resend is confirmed by the verify_mail_has_send toast; its request carries the mail
		// registered above, not one typed again.
		assertTrue(app.runUntil(() -> ctx.getString(R.string.verify_mail_has_send).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		assertEquals("mail@example.com", app.backend.last("A/2014").get("username"));
	}

	@Test
	public void findPasswordAsksTheServerForTheAccount() {
		LoginActivity login = openLogin();
		type(login, R.id.user_account_number_input, "nobody@example.com");
		login.findViewById(R.id.user_forget_password).performClick();
		Activity find = app.follow();
		app.run(300);
		// The forgot-password screen takes over the account already typed on the login screen.
		assertEquals("nobody@example.com", ((EditText) find.findViewById(R.id.user_account_number_input)).getText().toString());
		find.findViewById(R.id.next_step_btn).performClick();
		// An unknown account gets a toast, and the screen stays on the same step.
		assertTrue(app.runUntil(() -> "该账号不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));

		type(find, R.id.user_account_number_input, "reader@example.com");
		find.findViewById(R.id.next_step_btn).performClick();
		// A known account swaps in a view with id extras, whose text joins you_are_finding, the
		// account and is_password.
		assertTrue(app.runUntil(() -> find.findViewById(R.id.extras) != null, 5000));
		assertTrue(AppDriver.texts(find).contains(ctx.getString(R.string.you_are_finding) + "reader@example.com" + ctx.getString(R.string.is_password)));
		assertEquals("reader@example.com", app.backend.last("A/2016").get("username"));
	}

	@Test
	public void registerFiltersCheckPhoneMailAndPasswordInTurn() {
		// One EditText serves every call, because PasswordFilter clears it when it rejects, which
		// is checked below.
		EditText pwd = new EditText(ctx);
		// A number starting with 12 fails the phone filter: chain returns true and the toast names
		// the phone rule.
		assertTrue(chain("12800000001", "a@b.com", "abcdef", pwd));
		assertEquals(ctx.getString(R.string.error_please_input_right_phone_format), ShadowToast.getTextOfLatestToast());
		// More phone rejections: a 154 prefix, and the ten-digit 1380000000; which rule fires is
		// not asserted.
		assertTrue(chain("15400000001", "a@b.com", "abcdef", pwd));
		assertTrue(chain("1380000000", "a@b.com", "abcdef", pwd));
		// With a valid phone, a@b fails the mail filter next, which shows that the chain stops at
		// the first filter that rejects.
		assertTrue(chain("13800000001", "a@b", "abcdef", pwd));
		assertEquals(ctx.getString(R.string.error_please_input_right_mail_format), ShadowToast.getTextOfLatestToast());
		pwd.setText("abcde");
		// Five characters is below the 6 to 16 range, so the password filter rejects it and
		// empties pwd.
		assertTrue(chain("13800000001", "a.b@c.com", "abcde", pwd));
		assertEquals(ctx.getString(R.string.error_please_input_6to16_char_password), ShadowToast.getTextOfLatestToast());
		assertEquals("", pwd.getText().toString());
		// Seventeen characters is above 16 and is rejected too.
		assertTrue(chain("13800000001", "a.b@c.com", "abcdefghijklmnopq", pwd));
		// False means every filter passed: exactly 6 and exactly 16 characters are accepted, as is
		// a mail with a multi-part domain.
		assertFalse(chain("13800000001", "a.b@c.com", "abcdef", pwd));
		assertFalse(chain("17700000001", "a.b@c.com", "abcdefghijklmnop", pwd));
		assertFalse(chain("18900000001", "x@mail.example.cn", "123456", pwd));
	}

	/** The phone form's chain, as RegisterPhoneFragment builds it: true when an input is rejected. */
	boolean chain(String phone, String mail, String password, EditText pwd) {
		// Links run phone, then mail, then password, and doFilter is called only on the head.
		PhonenumFilter p = new PhonenumFilter(ctx, phone);
		MailFilter m = new MailFilter(ctx, mail);
		p.setNext(m);
		m.setNext(new PasswordFilter(ctx, pwd, password));
		return p.doFilter();
	}
}
