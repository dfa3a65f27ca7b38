package s5;

import app.storage.UserManager;

import kotlin.Metadata;

@Metadata
public class AccountFacade {
	/**
	 * Returns UserManager.getInstance().getUser() as is, typed as Object.
	 */
	public static final Object getCurrentAccount() {
		return UserManager.getInstance().getUser();
	}
}
