/*
 * Stores app settings in Android SharedPreferences, split between one file per account and a
 * global file. The current account name lives in its own file and is cached in memory. getPrefs
 * uses that name to open and cache the account's file, and falls back to the global file while no
 * account is set. The typed put and get methods pick the editor call or getter by the value's
 * class and pass the token entry through CipherUtil. Every write except the one in clearAccount
 * goes through EditorApplier.
 */
package com.eltedor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torsanor.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class AppPreferences {
	// absolutely file name
	public static final String spFileName = "bank_finance_sp";
	/**
	 * Serves both as the name of the file holding the current account and as the key inside that
	 * file.
	 */
	public static final String accountKey = "account";

	/**
	 * The only key whose string value the put methods encrypt and the get methods decrypt.
	 */
	public static String tokenKey = "token";
	public static String purchaseFinanceTipsKey = "purchase_finance_tips";

	public static String purchaseFinanceMoneyCouponTipsKey = "purchase_finance_money_coupon_tips";
	public static String financeRateKey = "finance_rate";
	public static String jiaxiRateKey = "jiaxi_rate";
	public static String userNameKey = "user_name";
	public static String realNameKey = "real_name";
	public static String userIdKey = "user_id";
	public static String gesturePwdKey = "gesture_pwd";
	public static String gesturePwdSwitchKey = "gesture_pwd_switch";
	public static String gesturePwdErrorCountKey = "gesture_pwd_error_count";
	public static String appLastSwitchBackgroundTimeKey = "app_last_switch_background_time";
	public static String appInBackgroundStateKey = "app_in_background_state";
	public static String loginPwdKey = "login_pwd";
	// 启动图
	public static String launchImageUrlKey = "launch_image_url";

	public static String isBadgeAboutKey = "is_badge_about";
	public static String isBadgeVersionUpdateKey = "is_badge_version_update";

	public static String isShowJiaxiQuanAnimationKey = "is_show_jiaxi_quan_animation";
	// 理财界面动画,是否第一次显示
	public static String keyWealthAnimaKey="key_wealth_anima";
	public static String isRequiredUpdateKey = "isRequiredUpdate";
	public static String keyLicaiTipsClickedKey = "key_licai_tips_clicked";
	// 显示资产
	public static String keyWealthShowZichanKey = "key_wealth_show_zichan";
	/**
	 * Cached account file shared by getPrefs and getAccountPrefs. It stays null while no account
	 * is known, and only clearAccount resets it.
	 */
	private static SharedPreferences prefs = null;
	private static String currentAccount;/** 当前使用的账号 */

	public static SharedPreferences getAccountPrefs(Context context,
			@Nullable String account) {
		// An empty or null account throws before anything is written.
		if (TextUtils.isEmpty(account))
			throw new IllegalArgumentException("account is null");
		// Once prefs is cached, the account argument is neither recorded nor used, and the cached
		// file is returned until clearAccount resets it.
		if (prefs == null) {
			synchronized (AppPreferences.class) {
				if (prefs == null) {
					// 设置当前用户，再取出用户sp
					SharedPreferences acPrefs = context.getSharedPreferences(
							accountKey, Context.MODE_PRIVATE);
					try {
						// Records the account on disk only and leaves currentAccount as it is, so
						// getCurrentAccount sees it only while its cache is empty.
						EditorApplier.apply(acPrefs.edit().putString(
								accountKey, account));
					} catch (InvocationTargetException e) {
						Logger.logDebug("e:");
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// For example, account "abc" opens bank_finance_sp_abc, the same name getPrefs
					// builds from a stored account.
					prefs = context
							.getSharedPreferences(spFileName + "_" + account,
									Context.MODE_PRIVATE);
				}
			}
		}
		return prefs;
	}

	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			synchronized (AppPreferences.class) {
				// The second check makes sure only one thread opens and caches the account file.
				if (prefs == null) {
					getCurrentAccount(context);
					// With no account, the global file is returned without being cached. Each
					// later call checks again and switches to the account file once an account is
					// stored.
					if (TextUtils.isEmpty(currentAccount) == true)
						return context.getSharedPreferences(spFileName,
								Context.MODE_PRIVATE);
					prefs = context.getSharedPreferences(spFileName + "_"
							+ currentAccount, Context.MODE_PRIVATE);
				}
			}
		}
		return prefs;
	}

	public static String getCurrentAccount(Context context) {
		// Reads the account file only while the cache is empty. A non-empty value stays cached
		// until clearAccount nulls it, so later writes to the file are not seen.
		if (TextUtils.isEmpty(currentAccount) == true) {
			SharedPreferences acPrefs = context.getSharedPreferences(
					accountKey, Context.MODE_PRIVATE);
			currentAccount = acPrefs.getString(accountKey, null);
		}
		return currentAccount;
	}

	/**
	 * The stored account (in memory or, as getAccountPrefs leaves it, only on disk) is removed. The
	 * cached prefs are always dropped, so the next access opens the file by account again.
	 */
	public static void clearAccount(Context context) {
		if (TextUtils.isEmpty(getCurrentAccount(context)) == false) {
			SharedPreferences acPrefs = context.getSharedPreferences(
					accountKey, Context.MODE_PRIVATE);
			// Uses commit, so this removal is written synchronously, unlike the writes that go
			// through EditorApplier.
			acPrefs.edit().putString(accountKey, null).commit();
			currentAccount = null;
		}
		prefs = null;
	}

	/**
	 * put Key-Value Pair.
	 *
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static void putValue(Context context, String key, @Nullable Object value) {

		// A null value is ignored: the key is neither stored nor removed.
		if (value != null) {

			// Writes to the account file, or to the global file while no account is set.
			SharedPreferences.Editor editor = getPrefs(context).edit();

			if (value instanceof String) {
				// 保存的是token就加密
				if (key.equals(tokenKey)) {
					Logger.logDebug("token33:");
					String security = null;
					try {
						// If encryption throws, security stays null, and that null is what gets
						// written under the key.
						security = CipherUtil.encrypt((String) value);

					} catch (Exception e) {
						Logger.logDebug("e:");
					}
					Logger.logDebug("token44:");
					editor.putString(key, security);
				} else {
					editor.putString(key, (String) value);
				}
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			} else {
				// Other types are stored as text. For example, a Double 1.5 becomes "1.5", and
				// getValue with a Double default then returns null.
				editor.putString(key, value.toString());
			}

			try {
				// Exceptions from the reflective call are logged or printed and not rethrown, so
				// callers are not told about a failed write.
				EditorApplier.apply(editor);
			} catch (InvocationTargetException e) {
				Logger.logDebug("e:");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get Value on Key.
	 *
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            the default value
	 * @return the value
	 */
	public static Object getValue(Context context, String key,
			@Nullable Object defaultValue) {
		SharedPreferences sp = getPrefs(context);
		Object object = null;
		// The getter is chosen by the default value's class, not by what is stored, and a null
		// default or one of another type returns null. For example, getValue(ctx, userIdKey, 0)
		// calls getInt, which throws ClassCastException if a string is stored there.
		if (defaultValue instanceof String) {

			if (key.equals(tokenKey)) {

				object = sp.getString(key, (String) defaultValue);
				Logger.logDebug("token1:");
				try {
					// If decryption throws, object keeps the raw stored string. When no token is
					// stored, the default is what gets decrypted.
					object = CipherUtil.decrypt((String) object);

				} catch (Exception e) {
					Logger.logDebug("token2:");
				}
				Logger.logDebug("token2:");

			} else {
				object = sp.getString(key, (String) defaultValue);
			}

		} else if (defaultValue instanceof Integer) {
			object = sp.getInt(key, (Integer) defaultValue);

		} else if (defaultValue instanceof Boolean) {
			object = sp.getBoolean(key, (Boolean) defaultValue);

		} else if (defaultValue instanceof Float) {

			object = sp.getFloat(key, (Float) defaultValue);

		} else if (defaultValue instanceof Long) {

			object = sp.getLong(key, (Long) defaultValue);

		}

		return object;
	}

	/**
	 * remove Key's Key-Value Pair.
	 *
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 */
	public static void remove(Context context, @Nullable String key) {
		// remove, clear, contains and getAll all act on the same file that putValue writes to.
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.remove(key);
		try {
			EditorApplier.apply(editor);
		} catch (InvocationTargetException | IllegalAccessException e) {
			Logger.logDebug("e:");
		}
	}

	/**
	 * Clear all Values of SharedPreference File.
	 *
	 * @param context
	 *            the context
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// Empties only the file getPrefs returns. The stored account name and the other file are
		// untouched.
		editor.clear();
		try {
			EditorApplier.apply(editor);
		} catch (InvocationTargetException e) {
			Logger.logDebug("e:");
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Checks whether the key exists.
	 *
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @return true, if the key exists
	 */
	public static boolean contains(Context context, @Nullable String key) {
		return getPrefs(context).contains(key);
	}

	/**
	 * Gets all Key-Value Pairs.
	 *
	 * @param context
	 *            the context
	 * @return all Key-Value Pairs
	 */
	public static Map<String, ?> getAll(Context context) {
		return getPrefs(context).getAll();
	}

	/** Applies edits with apply() when available, else with commit(). */
	private static class EditorApplier {
		/**
		 * An InvocationTargetException thrown by apply() itself is passed up to the callers, which
		 * log or print it.
		 */
		public static void apply(SharedPreferences.Editor editor)
				throws InvocationTargetException, IllegalAccessException {
			try {
				// An IllegalArgumentException from invoke falls through to commit().
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			}
			// commit() writes to disk synchronously, whereas apply() schedules the write and
			// returns at once.
			editor.commit();
		}

		/**
		 * Looked up once when the class is initialised. It is null when Editor has no apply()
		 * method, and then every write uses commit().
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}
	}

	/**
	 * Always writes to the global file, whatever the current account is. Strings, the token and a
	 * null value are handled the same way as in putValue.
	 */
	public static void putGlobalValue(Context context, String key, @Nullable Object value) {
		if (value == null) return;
		// This is the same file getPrefs falls back to, so while no account is set, putValue and
		// putGlobalValue write to the same storage.
		SharedPreferences prefs = context.getSharedPreferences(spFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (value instanceof String) {
			// 保存的是token就加密
			if (key.equals(tokenKey)) {
				Logger.logDebug("token33:");
				String security = null;
				try {
					security = CipherUtil.encrypt((String) value);

				} catch (Exception e) {
				}
				Logger.logDebug("token44:");
				editor.putString(key, security);
			} else {
				editor.putString(key, (String) value);
			}
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}

		try {
			EditorApplier.apply(editor);
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Reads the global file using the same type choice by default value and the same token
	 * decryption as getValue. A failed decryption leaves the stored string.
	 */
	public static Object getGlobalValue(Context context, String key, @Nullable Object defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(spFileName,
				Context.MODE_PRIVATE);
		Object object = null;
		if (defaultValue instanceof String) {

			if (key.equals(tokenKey)) {

				object = prefs.getString(key, (String) defaultValue);
				Logger.logDebug("token1:");
				try {
					object = CipherUtil.decrypt((String) object);

				} catch (Exception e) {
				}
				Logger.logDebug("token2:");

			} else {
				object = prefs.getString(key, (String) defaultValue);
			}

		} else if (defaultValue instanceof Integer) {
			object = prefs.getInt(key, (Integer) defaultValue);

		} else if (defaultValue instanceof Boolean) {
			object = prefs.getBoolean(key, (Boolean) defaultValue);

		} else if (defaultValue instanceof Float) {

			object = prefs.getFloat(key, (Float) defaultValue);

		} else if (defaultValue instanceof Long) {

			object = prefs.getLong(key, (Long) defaultValue);

		}

		return object;
	}

	/**
	 * More keys for the put and get methods, stored with no special handling.
	 */
	public static String merchantIdKey = "merchantId";

	/** 第三方钱包账户签约标识 */
	public static String walletSignKey = "wallet_sign";

	public static String dtbNewKey = "dtb_new";

	public static String hqRedKey = "KEY_HQ_RED";
	public static String dqRedKey = "KEY_DQ_RED";

	public static String notificationSwitchKey = "key_notification_switch";
	public static String notificationContentKey = "key_notification_ccontent";

	/** 首页广告 */
	public static String adShowKey = "key_ad_show";

	/** 检测更新 */
	public static String checkUpdateKey = "KEY_CHECK_UPDATE";
	
	
}
