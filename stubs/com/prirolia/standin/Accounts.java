package com.prirolia.standin;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD0A_Register;
import com.prirolia.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.prirolia.protocol.cmd.client.CMD16_QueryUserInfo;
import com.prirolia.protocol.cmd.client.CMD46_ForgetPass;
import com.prirolia.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.prirolia.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.prirolia.protocol.cmd.client.CMD4E_SubmitServerResultCode;
import com.prirolia.protocol.cmd.client.CMD50_ModifyPassByCode;
import com.prirolia.protocol.cmd.server.CMD0B_ServerRegisterResult;
import com.prirolia.protocol.cmd.server.CMD15_ServerModifyUserResult;
import com.prirolia.protocol.cmd.server.CMD17_ServerQueryUserResult;
import com.prirolia.protocol.cmd.server.CMD47_ServerForgetPassResult;
import com.prirolia.protocol.cmd.server.CMD49_ServerRegisterWithMethodResult;
import com.prirolia.protocol.cmd.server.CMD4B_ServerRegisterWithCodeResult;
import com.prirolia.protocol.cmd.server.CMD4F_ServerSubmitCodeResult;
import com.prirolia.protocol.cmd.server.CMD51_ServerModifyPassWithCodeResult;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Query;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's account requests: register by e-mail (0A→0B) or with a code sent to the
 * phone (48→49, 4A→4B), the password-reset mail (46→47) and the reset by code (48→49, 4E→4F,
 * 50→51), and the logged-in user's info (14→15, 16→17). The SMS and mail gateways are not
 * rebuilt: a code "sent" is kept here (and printed) where the user's phone would show it.
 */
class Accounts {

	/** A code sent to a phone, and the token that the reply 49 handed out for it. */
	private static class Code {
		String phone;
		String code;
		boolean checked;
	}

	private final CloudState state;
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 2001;

	Accounts(CloudState state) {
		this.state = state;
	}

	/** The reply to an account request, or null when request is none. */
	List<ServerCommand> handle(CloudServer.Session session, ClientCommand request) {
		if (request instanceof CMD0A_Register) {
			CMD0A_Register r = (CMD0A_Register) request;
			if (state.account(r.getUsername()) != null) {
				return CloudState.reply(new CMD0B_ServerRegisterResult(false, null));
			}
			CloudState.Account account = create(r.getUsername(), r.getPassword(), r.getPhone(), r.getEmail());
			return CloudState.reply(new CMD0B_ServerRegisterResult(true, info(account)));
		}
		if (request instanceof CMD46_ForgetPass) {
			CMD46_ForgetPass r = (CMD46_ForgetPass) request;
			CloudState.Account account = state.account(r.getUser());
			boolean known = account != null && account.email != null && account.email.equalsIgnoreCase(r.getEmail());
			if (known) {
				System.out.println("Stand-in mail to " + account.email + ": reset the password of " + account.username);
			}
			return CloudState.reply(new CMD47_ServerForgetPassResult(known));
		}
		if (request instanceof CMD48_RegisterWithMethod) {
			CMD48_RegisterWithMethod r = (CMD48_RegisterWithMethod) request;
			Code code = new Code();
			code.phone = r.getPhone();
			code.code = String.format("%06d", random.nextInt(1000000));
			String token = UUID.randomUUID().toString();
			codes.put(token, code);
			System.out.println("Stand-in SMS to " + code.phone + ": code " + code.code);
			return CloudState.reply(new CMD49_ServerRegisterWithMethodResult(token, new Query(r.getLocale(), r.getUser(),
					r.getEmail(), r.getPhone(), r.getMethod(), r.getProvider())));
		}
		if (request instanceof CMD4A_RegisterWithCode) {
			CMD4A_RegisterWithCode r = (CMD4A_RegisterWithCode) request;
			UserInfo in = r.getInfo();
			if (!matches(r.getToken(), r.getCode()) || in == null || state.account(in.getName()) != null) {
				return CloudState.reply(new CMD4B_ServerRegisterWithCodeResult(false, null));
			}
			codes.remove(r.getToken());
			CloudState.Account account = create(in.getName(), in.getPass(), in.getPhone(), in.getEmail());
			return CloudState.reply(new CMD4B_ServerRegisterWithCodeResult(true, info(account)));
		}
		if (request instanceof CMD4E_SubmitServerResultCode) {
			CMD4E_SubmitServerResultCode r = (CMD4E_SubmitServerResultCode) request;
			boolean ok = matches(r.getToken(), r.getCode());
			if (ok) {
				codes.get(r.getToken()).checked = true;
			}
			return CloudState.reply(new CMD4F_ServerSubmitCodeResult(ok));
		}
		if (request instanceof CMD50_ModifyPassByCode) {
			CMD50_ModifyPassByCode r = (CMD50_ModifyPassByCode) request;
			CloudState.Account account = state.account(r.getName());
			boolean ok = account != null && matches(r.getToken(), r.getCode()) && codes.get(r.getToken()).checked
					&& codes.get(r.getToken()).phone.equals(account.phone);
			if (ok) {
				codes.remove(r.getToken());
				account.password = r.getNewpass();
			}
			return CloudState.reply(new CMD51_ServerModifyPassWithCodeResult(ok));
		}
		CloudState.Account account = session.account;
		if (account != null && request instanceof CMD16_QueryUserInfo) {
			return CloudState.reply(new CMD17_ServerQueryUserResult(info(account)));
		}
		if (account != null && request instanceof CMD14_ModifyUserInfo) {
			CMD14_ModifyUserInfo r = (CMD14_ModifyUserInfo) request;
			UserInfo in = r.getInfo();
			if (r.isChangepass()) {
				if (!account.password.equals(r.getOldpass()) || in == null || in.getPass() == null || in.getPass().isEmpty()) {
					return CloudState.reply(new CMD15_ServerModifyUserResult(false, null));
				}
				account.password = in.getPass();
			} else if (in != null) {
				if (in.getName() != null) {
					account.name = in.getName();
				}
				if (in.getPhone() != null) {
					account.phone = in.getPhone();
				}
				if (in.getEmail() != null) {
					account.email = in.getEmail();
				}
				if (in.getGuestpwd() != null && !in.getGuestpwd().isEmpty()) {
					account.guestpwd = in.getGuestpwd();
				}
			}
			return CloudState.reply(new CMD15_ServerModifyUserResult(true, info(account)));
		}
		return null;
	}

	/** The last code sent to the phone, as its SMS would show it; null when none is pending. */
	synchronized String codeSentTo(String phone) {
		String last = null;
		for (Code code : codes.values()) {
			if (code.phone.equals(phone)) {
				last = code.code;
			}
		}
		return last;
	}

	private boolean matches(String token, String code) {
		Code sent = token == null ? null : codes.get(token);
		return sent != null && sent.code.equals(code);
	}

	private CloudState.Account create(String username, String password, String phone, String email) {
		CloudState.Account account = new CloudState.Account();
		account.username = username;
		account.password = password;
		account.name = phone;
		account.userid = "u" + nextUser++;
		account.phone = phone;
		account.email = email;
		state.users.add(account);
		return account;
	}

	private static UserInfo info(CloudState.Account account) {
		return new UserInfo(account.name, null, account.guestpwd, account.userid, account.phone, account.email, null, 0);
	}
}
