package s5;

import app.storage.UserManager;

import kotlin.Metadata;

@Metadata
public class AccountFacade {
	/**
	 * Returns UserManager.getInstance().getUser() as is, typed as Object.
	 */
	public static final Object getCurrentAccount() {
		Object account = UserManager.getInstance().getUser();
		return account;
	}
}
