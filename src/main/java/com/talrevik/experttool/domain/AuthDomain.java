/*
 * Wraps the app's authentication flows in cold Observables: registration, password login, token
 * login from a saved session, password reset, logout and push device registration. Each
 * Observable's OnSubscribe body calls a matching do* method, which validates input, checks the
 * network, calls AuthService and ProfileService synchronously, then emits one value and completes.
 * Successful logins go through saveLoginState, which writes a UserSession and the ExpertInfo
 * through the DAOs; userSessionDao is shared with BaseDomain. Country codes are parsed from an XML
 * asset on every request and can be sorted by the index letter each entry gives for a caller's
 * alphabet. Nothing runs until an Observable is subscribed.
 */
package com.talrevik.experttool.domain;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talrevik.common.component.BaseDomain;
import com.talrevik.common.component.rx.AppSchedulers;
import com.talrevik.common.component.system.SystemState;
import com.talrevik.common.exception.TranslatedException;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.CountryCode;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.AuthInfoStatusResult;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.LoginResult;
import com.talrevik.experttool.repository.ExpertInfoDao;
import com.talrevik.experttool.repository.JsonCacheDao;
import com.talrevik.experttool.repository.NotificationRecordDao;
import com.talrevik.experttool.repository.UserSessionDao;
import com.talrevik.experttool.service.AuthService;
import com.talrevik.experttool.service.ProfileService;
import com.talrevik.experttool.utils.PinyinUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import rx.Observable;
import rx.Subscriber;

/**
 * User domain service.
 */
public class AuthDomain extends BaseDomain {

    /**
     * Read only by readCountryCodes, to open the country code asset.
     */
    private Context context;
	private AuthService authService;
	private UserSessionDao userSessionDao;
	private JsonCacheDao jsonCacheDao;
	private ProfileService profileService;
	private ExpertInfoDao expertInfoDao;
	private NotificationRecordDao notificationRecordDao;

	/**
	 * userSessionDao goes both to BaseDomain, which uses it for checkSession, and to this class's
	 * own field used for saving, loading and clearing.
	 */
	public AuthDomain(Context context, SystemState systemState, AppSchedulers schedulers,
					  UserSessionDao userSessionDao,ExpertInfoDao expertInfoDao, AuthService authService, ProfileService profileService, NotificationRecordDao pushNotificationDao, JsonCacheDao jsonCacheDao) {
		super(systemState, schedulers, userSessionDao);
		this.context = context;
		this.userSessionDao = userSessionDao;
		this.expertInfoDao = expertInfoDao;
		this.authService = authService;
		this.profileService = profileService;
		this.notificationRecordDao = pushNotificationDao;
		this.jsonCacheDao = jsonCacheDao;
	}

	/**
	 * Only emptiness and StringUtils.isNumeric are checked, so length and prefix are left to the
	 * server; each failure throws a TranslatedException carrying its message resource.
	 */
	private void checkMobile(String mobile) {
		if (StringUtils.isEmpty(mobile)) {
			throw new TranslatedException(R.string.error_message_mobile_is_null);
		}
		if (!StringUtils.isNumeric(mobile)) {
			throw new TranslatedException(R.string.error_message_mobile_is_not_numeric);
		}
	}

	@NonNull
	private String normalizeCountryCode(String countryCode) {
		if (StringUtils.isEmpty(countryCode)) {
			countryCode = "86";  // Default is China
		}
		if (!StringUtils.isNumeric(countryCode)) {
			throw new TranslatedException(R.string.error_message_country_code_is_not_legal);
		}
		return "00" + countryCode;
	}

	/**
	 * Checks run in order: empty, then length 6 to 16 inclusive, then StringUtils.isValidPassword;
	 * so "abc" fails on length before the character rule is consulted.
	 */
	private static void checkPassword(String password) {
		if (StringUtils.isEmpty(password)) {
			throw new TranslatedException(R.string.error_message_password_is_null);
		}
		if (password.length() < 6 || password.length() > 16) {
			throw new TranslatedException(R.string.error_message_password_too_short_or_too_long);
		}
		if (!StringUtils.isValidPassword(password)) {
			throw new TranslatedException(R.string.error_message_password_is_not_legal);
		}
	}

	/**
	 * checkPassword runs first and rejects an empty password, so equals is called on a real
	 * string; a null confirm simply fails the comparison.
	 */
	static void checkPasswordConfirm(String password, String passwordConfirm) {
		checkPassword(password);
		if (!password.equals(passwordConfirm)) {
			throw new TranslatedException(R.string.error_message_password_confirm_failed);
		}
	}

	private void checkVerificationCode(String verificationCode) {
		if (StringUtils.isEmpty(verificationCode)) {
			throw new TranslatedException(R.string.error_message_verification_code_is_null);
		}
	}

	/**
	 * Mutates the passed ExpertInfo and stores it together with a session built from the expert's
	 * id and mobile, the new token and the already normalized country code.
	 */
	private void saveLoginState(String countryCode, int authInfoStatus, ExpertInfo expert, String tokenPassword) {
		// Maps the server's auth status to the local authentication progress; stays 0 while investment info is incomplete
		int userAuthenticationProgress = 0;

		// Any nonzero flag counts as completed; with the flag at 0 every status, even 100, leaves
		// progress at 0.
		if(expert.isInvestmentInfoCompleted != 0){
			switch (authInfoStatus){
				case -1:
					userAuthenticationProgress = 2;
					break;
				case 0:
					userAuthenticationProgress = 3;
					break;
				case 1:
					userAuthenticationProgress = 4;
					break;
				// 100 is the value doRegisterAndLogin passes in place of a server status, so a
				// freshly registered expert gets progress 1; any unlisted status falls to 0.
				case 100:
					userAuthenticationProgress = 1;
					break;
				default:
					break;
			}
		}

		// Set before saving so the stored ExpertInfo carries the computed progress.
		expert.userAuthenticationProgress = userAuthenticationProgress;

		UserSession userSession = new UserSession(expert.expertId, expert.mobile, tokenPassword, countryCode);
		userSessionDao.saveSession(userSession);
		expertInfoDao.save(expert);
	}

	/**
	 * Signup a user.
	 */
	public Observable<Void> register(final String countryCode, final String mobile) {
		// The raw OnSubscribe hands the subscriber over as Object, so it is cast unchecked to the
		// typed Subscriber.
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object subscriber) {
				doRegister(mobile, countryCode, (Subscriber<? super Void>) subscriber);
			}
		});
	}

	/**
	 * All input checks run before checkNetwork, so bad input fails without touching the network;
	 * on success a single null is emitted as the Void value.
	 */
	final void doRegister(String mobile, String countryCode, Subscriber<? super Void> subscriber) {
		checkMobile(mobile);
		countryCode = normalizeCountryCode(countryCode);
		checkNetwork();
		authService.requestRegisterCode(countryCode, mobile);
		subscriber.onNext(null);
		subscriber.onCompleted();
	}


	/**
	 * authEvent selects which device id call doNotifyAuthStatus makes, and message is passed to
	 * that call unchanged.
	 */
	public Observable<Void> notifyAuthStatus(final int authEvent,final String message) {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object subscriber) {
				doNotifyAuthStatus(authEvent, message, (Subscriber<? super Void>) subscriber);
			}
		});
	}

	/**
	 * The subscriber completes after the server call, whose failure it never sees. Offline,
	 * nothing is sent. When online, an authEvent other than 1 or 2 sends nothing.
	 */
	private void doNotifyAuthStatus(int authEvent,String message,Subscriber<? super Void> doSubscribe) {
		try{
			if(systemState.isNetworkConnected()){
				if(authEvent == 1) {
					authService.setDeviceId(App.getInstance().getPushDeviceId(),message);
				}else if(authEvent == 2){
					authService.setDeviceIdWithSign(App.getInstance().getPushDeviceId(),message);
				}

			}

		}catch (Exception e){
		}
		// Reached whether the call ran, was skipped or threw.
		doSubscribe.onNext(null);
		doSubscribe.onCompleted();
	}

	public Observable<LoginResult> registerAndLogin(final String countryCode, final String mobile, final String verificationCode, final String password, final String passwordConfirm) {
		return Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object subscriber) {
				doRegisterAndLogin(mobile, countryCode, verificationCode, password, passwordConfirm, (Subscriber<? super LoginResult>) subscriber);
			}
		});
	}

	/**
	 * Unlike the other login paths, the ExpertInfo saved here comes straight from the registration
	 * result rather than a profile fetch, and status 100 is passed to saveLoginState instead of a
	 * server auth status.
	 */
	final void doRegisterAndLogin(String mobile, String countryCode, String verificationCode, String password, String passwordConfirm, Subscriber<? super LoginResult> subscriber) {
		checkMobile(mobile);
		countryCode = normalizeCountryCode(countryCode);
		checkVerificationCode(verificationCode);
		checkPasswordConfirm(password, passwordConfirm);
		checkNetwork();
		LoginResult loginResult = authService.verifyMobileRegistration(countryCode, mobile, password, verificationCode);

		// save user info
		saveLoginState(countryCode, 100, loginResult.expertInfo, loginResult.tokenPassword);

		// The subscriber gets the result only after the session and expert are saved, so code
		// reacting to it can read them.
		subscriber.onNext(loginResult);
		subscriber.onCompleted();

		// Runs after onCompleted, so a failed notification never reaches the subscriber.
		try{
			// Uses the same message tag as password login.
			authService.setDeviceId(App.getInstance().getPushDeviceId(),"loginByPassword");
		}catch (Exception e ){
		}
	}

    /**
     * Login with mobile and password.
     */
    public Observable<LoginResult> loginByPassword(final String countryCode, final String mobile, final String password) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                // The caller's countryCode, mobile order is swapped to mobile first here.
                doLoginByPassword(mobile, countryCode, password, (Subscriber<? super LoginResult>) subscriber);
            }
        });
    }

    /**
     * After the password login, the auth status and a fresh ExpertInfo are fetched; the fetched
     * ExpertInfo, not loginResult's, is what gets saved. A failure in any call throws before
     * anything is saved or emitted.
     */
    private void doLoginByPassword(String mobile, String countryCode, String password, Subscriber<? super LoginResult> subscriber) {
        checkMobile(mobile);
        countryCode = normalizeCountryCode(countryCode);
        checkPassword(password);
        checkNetwork();
        LoginResult loginResult = authService.loginWithPassword(countryCode, mobile, password);

        //获取用户登录审核状态
        AuthInfoStatusResult authInfoStatusResult = profileService.getAuthInfoStatus(1);
		// The expert id from the login result keys the profile fetch.
		ExpertInfo expertInfo = profileService.getExpertInfo(Long.valueOf(loginResult.expertInfo.expertId));

		// save user info
        saveLoginState(countryCode, authInfoStatusResult.authInfoStatus, expertInfo, loginResult.tokenPassword);

        // Subscribers receive the login result; the refreshed profile is only reachable through
        // the DAO.
        subscriber.onNext(loginResult);
        subscriber.onCompleted();

		// Runs after onCompleted, so a failed notification never reaches the subscriber.
		try{
			authService.setDeviceId(App.getInstance().getPushDeviceId(),"loginByPassword");
		}catch (Exception e){
		}

    }

    /**
     * Use the saved user session for login.
     */
    public Observable<LoginResult> loginWithSavedSession() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doLoginWithSavedSession((Subscriber<? super LoginResult>) subscriber);
            }
        });
    }

    /**
     * checkSession from BaseDomain runs before loadSession is used, and no input validation or
     * device registration happens on this path.
     */
    private void doLoginWithSavedSession(Subscriber<? super LoginResult> subscriber) {
        checkSession();
        UserSession userSession = userSessionDao.loadSession();
        checkNetwork();
        // The stored username is used as the mobile, and the stored country code is already in its
        // "00" form, so it is not normalized again.
        LoginResult loginResult = authService.loginWithToken(userSession.getCountryCode(), userSession.getUsername(), userSession.getTokenPassword());

		//获取用户登录审核状态
		AuthInfoStatusResult authInfoStatusResult = profileService.getAuthInfoStatus(1);

		ExpertInfo expertInfo = profileService.getExpertInfo(Long.valueOf(loginResult.expertInfo.expertId));

		// Replaces the stored token with the one just returned while keeping the session's country
		// code.
		saveLoginState(userSession.getCountryCode(), authInfoStatusResult.authInfoStatus, expertInfo, loginResult.tokenPassword);

        subscriber.onNext(loginResult);
        subscriber.onCompleted();
    }

    public Observable<Void> logout() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doLogout((Subscriber<? super Void>) subscriber);
            }
        });
    }

    /**
     * The server is told first, while the session cookie still names the session; the local
     * session is cleared even when offline or when the server call fails, whose errors are swallowed.
     */
    private void doLogout(Subscriber<? super Void> subscriber) {
		// The JSON cache is cleared before anything else, even offline.
		jsonCacheDao.clearAll();

        if (systemState.isNetworkConnected()) {
            try {
                authService.logout();
            } catch (Exception ignored) {
            }
        }
        // Runs after the server attempt whatever its outcome.
        userSessionDao.clearSession();
		// onNext only after the server logout: its subscriber clears the session cookie too.
		subscriber.onNext(null);
        subscriber.onCompleted();

    }

    public Observable<Void> resetPassword(final String countryCode, final String mobile) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doResetPassword(mobile, countryCode, (Subscriber<? super Void>) subscriber);
            }
        });
    }

    /**
     * Same shape as doRegister, differing only in the service call that requests the reset code.
     */
    private void doResetPassword(String mobile, String countryCode, Subscriber<? super Void> subscriber) {
        checkMobile(mobile);
        countryCode = normalizeCountryCode(countryCode);
        checkNetwork();
		authService.requestResetPasswordCode(countryCode, mobile);
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    public Observable<LoginResult> resetPasswordAndLogin(final String countryCode, final String mobile, final String verificationCode, final String password, final String passwordConfirm) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doResetPasswordAndLogin(mobile, countryCode, verificationCode, password, passwordConfirm, (Subscriber<? super LoginResult>) subscriber);
            }
        });
    }

    /**
     * Same save path as doLoginByPassword, but starts from verifyResetPassword, adds verification
     * code and confirm checks, and makes no device id call afterwards.
     */
    final void doResetPasswordAndLogin(String mobile, String countryCode, String verificationCode, String password, String passwordConfirm, Subscriber<? super LoginResult> subscriber) {
        checkMobile(mobile);
        countryCode = normalizeCountryCode(countryCode);
        checkVerificationCode(verificationCode);
        checkPasswordConfirm(password, passwordConfirm);
        checkNetwork();
        LoginResult loginResult = authService.verifyResetPassword(countryCode, mobile, password, verificationCode);

		//获取用户登录审核状态
		AuthInfoStatusResult authInfoStatusResult = profileService.getAuthInfoStatus(1);
		ExpertInfo expertInfo = profileService.getExpertInfo(Long.valueOf(loginResult.expertInfo.expertId));
		saveLoginState(countryCode, authInfoStatusResult.authInfoStatus,expertInfo,loginResult.tokenPassword);

        subscriber.onNext(loginResult);
        subscriber.onCompleted();

    }

    /**
     * The asset is reread on every subscription; parse errors are logged inside readCountryCodes,
     * so the list may be partial or empty rather than signalling an error.
     */
    public Observable<List<CountryCode>> getCountryCodes() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doGetCountryCodes((Subscriber<? super List<CountryCode>>) subscriber);
            }
        });
    }

    private void doGetCountryCodes(Subscriber<? super List<CountryCode>> subscriber) {
        subscriber.onNext(readCountryCodes());
        subscriber.onCompleted();
    }

    /**
     * alphabet must contain every index letter CountryCode.getIndexLetter can return, or
     * indexInAlphabet throws during sorting.
     */
    public Observable<List<CountryCode>> getSortedCountryCodes(final String[] alphabet) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doGetSortedCountryCodes(alphabet, (Subscriber<? super List<CountryCode>>) subscriber);
            }
        });
    }

    /**
     * Sorting works on a copy of the freshly parsed list.
     */
    private void doGetSortedCountryCodes(String[] alphabet, Subscriber<? super List<CountryCode>> subscriber) {
        subscriber.onNext(sortByAlphabet(alphabet, readCountryCodes()));
        subscriber.onCompleted();
    }

    public Observable<String> getCountryName(final String countryCode) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                doGetCountryName(countryCode, (Subscriber<? super String>) subscriber);
            }
        });
    }

    /**
     * Linear search comparing each entry's name with the argument and emitting that entry's code;
     * the first match wins, and with no match nothing is emitted and IllegalArgumentException is
     * thrown.
     */
    private void doGetCountryName(String countryCode, Subscriber<? super String> subscriber) {
        List<CountryCode> countryCodeArray = readCountryCodes();
        for (int i = 0; i < countryCodeArray.size(); ++i) {
            CountryCode code = countryCodeArray.get(i);
            // An entry whose key had no following string element has a null name, and this call
            // would throw NullPointerException.
            if (code.name.equals(countryCode)) {
                subscriber.onNext(code.code);
                subscriber.onCompleted();
                return;
            }
        }
        throw new IllegalArgumentException("Country name for code '" + countryCode + "' not found");
    }

    /**
     * Each key element starts a new CountryCode whose code, pinyin names and segments come from
     * the key text; the next string element sets that entry's name. Any exception is logged and
     * the entries parsed so far are returned.
     */
    private List<CountryCode> readCountryCodes() {
        List<CountryCode> countryCodes = new ArrayList<>();
        InputStream is = null;
        try {
            is = context.getAssets().open("CountyCode.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            CountryCode countryCode = null;
            // Moves off START_DOCUMENT onto the first real event before the loop reads the event
            // type.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("key")) {
                            // nextText consumes the text and its END_TAG, so the parser.next at
                            // the loop's end moves past the element.
                            String value = parser.nextText();
                            countryCode = new CountryCode();
                            countryCode.code = value;
                            countryCode.names = PinyinUtils.toPinyinArray(value);
                            countryCode.splitSegments(value);
                            countryCodes.add(countryCode);
                        } else if (parser.getName().equals("string")) {
                            // A string element before any key leaves countryCode null; the
                            // resulting exception ends parsing through the catch below.
                            countryCode.name = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                parser.next();
                eventType = parser.getEventType();
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            // Closed in finally so the asset stream is released on both success and parse failure.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        return countryCodes;
    }

    private List<CountryCode> sortByAlphabet(final String[] alphabet, List<CountryCode> countryCodes) {
        // Copied so the caller's list keeps its order.
        List<CountryCode> result = new ArrayList<>(countryCodes);
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByAlphabet(alphabet, (CountryCode)lhs, (CountryCode)rhs);
            }
        });
        return result;
    }

    /**
     * Orders by each entry's index in the alphabet, then by code; with alphabet {"A","B"}, letters
     * B and A give 1 - 0 = 1, so the A entry sorts first, and two A entries fall back to
     * String.compareTo on code.
     */
    private int compareByAlphabet(String[] alphabet, CountryCode lhs, CountryCode rhs) {
        int lv = indexInAlphabet(alphabet, lhs);
        int rv = indexInAlphabet(alphabet, rhs);
        // Both indexes are small non-negative array positions, so subtraction cannot overflow.
        int result = lv - rv;
        if (result == 0) {
            result = lhs.code.compareTo(rhs.code);
        }
        return result;
    }

    /**
     * The label comes from CountryCode.getIndexLetter; a label missing from alphabet throws, which
     * aborts the sort and the subscription.
     */
    private int indexInAlphabet(String[] alphabet, CountryCode code) {
        String label = code.getIndexLetter(alphabet);
        for (int i = 0; i < alphabet.length; ++i) {
            if (alphabet[i].equals(label)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Label '" + label + "' not found in alphabet");
    }
}
