/*
 * Hosts the game: it puts a GameView in a RelativeLayout and loads the native libraries openal and
 * shoot. It also joins up in-app billing, Facebook, the SDK ad layer, Vungle videos and Play Games
 * leaderboards. Most public methods hand their work to runOnUiThread, so callers on any thread can
 * use them. The static actInstance and fbConnect expose the running activity to static helpers,
 * and onCreate sets both. A purchase runs through f, then mPurchaseFinishedListener, then a
 * consume and mConsumeFinishedListener. Its result returns through onActivityResult, which offers
 * it to mHelper before Facebook.
 */
package com.solrirex.madanimals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.solrirex.racer.SDK;
import com.solrirex.racer.ads.AdBannerType;
import com.solrirex.racer.ads.dialog.listener.OnExitListener;
import com.solrirex.util.IabHelper;
import com.solrirex.util.IabResult;
import com.solrirex.util.Inventory;
import com.solrirex.util.MyIllegalStateException;
import com.solrirex.util.Purchase;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;

import ru.lenovo.banner_2;

public class GameActivity extends BaseGameActivity{
	/**
	 * Request code given to launchPurchaseFlow, so mHelper can recognise the billing result in
	 * onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * Request code for the leaderboard screen opened by SubmitLeaderBoard.
	 */
	static final int REQUEST_LEADERBOARD = 10002;
	private RelativeLayout mLayout;
	private GameView mView;
	private static String TAG = "GameActivity";
	public static GameActivity actInstance;	
	public static FBConnect fbConnect;
	private boolean m_bBannerAd = false;	
	private static String mRealDate = "";
	private static int PauseCount = 1;
	private static int OverCount = 1;
	private static int GMS_LOGIN_COUNT = 0;
	private static boolean BannerAdRequest = false;
	private ProgressDialog mProgressDialog = null;	
	private Vibrator mVibrator;
    //IAP
    private int mIapName;
    /**
     * Turns true only in the setup callback of onCreate once billing setup succeeds; until then f
     * refuses purchases.
     */
    public static boolean mIapInit = false;
	// The helper object
	IabHelper mHelper;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // On success nothing is read from the inventory; only the failure is logged.
            if (result.isFailure()) {
            	Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }
        }
    };
    
    
    // Listener that's called when a purchase flow finishes
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
        	Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            
            // Failure and success pass the stored mIapName to g_2.f with g_2.i(8) and g_2.i(7)
            // respectively. mIapName holds whatever f last stored, so a second f call before this
            // returns changes which item is passed.
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                // error
                g_2.f(mIapName, g_2.i(8));
                return;
            }
            Log.d(TAG, "Purchase successful.");
            g_2.f(mIapName,g_2.i(7));
            // 이 코드에서는 상품이 소비성(Consumable) 상품이라 가정합니다.
			try {
				// Consuming right after purchase lets the same item be bought again.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (MyIllegalStateException e) {
				e.printStackTrace();
			}            
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Consumption is only logged; the result was already passed on in the purchase listener.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            else {
                Log.d(TAG, "Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };
    
	public static String GetPackageName() {
		return actInstance.getPackageName();
	}
	public static String GetResourcePath() {
		return actInstance.getApplication().getPackageResourcePath();
	}
	/**
	 * mkdirs also creates missing parents, and its boolean result is ignored, so a failure is
	 * silent.
	 */
	private void _dirChecker(String dir) {

        File f = new File(dir);

        if (!f.isDirectory()) {

            f.mkdirs();

        }

    }
	public static Object rtnActivity() { 
		return actInstance;
	}

	/**
	 * getPackageInfo throws rather than returning null for an unknown package, hence the catch.
	 */
	public boolean CheckInstalled(String pkgName) {
		PackageInfo pi = null;
	 
	 boolean installed = false;
	 try {
	  pi = getPackageManager().getPackageInfo(
	    pkgName, 0);
	 } catch (PackageManager.NameNotFoundException e) {
	  pi = null;
	 }
	 if (pi != null) {
	  installed = true;
	 }
	 return installed;
	}
	/**
	 * On the exit event the alarms are cancelled and rescheduled, restarting the reminder clock
	 * from this moment. The activity's stop and destroy hooks are then called by hand before the
	 * process is killed, since killProcess gives them no chance to run.
	 */
	public void ExitGame() {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK.exit(GameActivity.this, new OnExitListener(){
					@Override
					public void onExitEvent() {
						AlarmReceiver.cancelAlarmManager(); //log off alarm					
						AlarmReceiver.scheduleNotif(); //register alarm
						actInstance.onStop();
						actInstance.onDestroy();
						android.os.Process.killProcess(android.os.Process.myPid());
					}					
				});	

			}
		});
		
			        
	}
	public void FacebookInvite() {	
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameActivity.fbConnect.sendRequestDialog();
			}
		});
		
	}
	public void FacebookLogin() {	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FBConnect.fbDidLogin();
			}
		});

	}
	public void FacebookLogout() {
runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				FBConnect.fbDidLogout();	
			}
		});		
		
	}
	/**
	 * OverCount starts at 1 and an ad shows once it reaches 6, after which it resets to 0. So the
	 * first ad comes on the 5th call and every 6th call after that.
	 */
	public void GameOver(boolean bCheckFB) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			System.out.println("--------------------gamePause");
			OverCount++;
			if((OverCount >= 6) ) 
			{
				SDK.showGameAd(GameActivity.this);
				System.out.println("--------------------showGameAd");				
				OverCount = 0;
			}		
			}			
		});
	}
	/**
	 * Falls back to Settings.Secure.ANDROID_ID when the telephony id is null, for example on
	 * devices without phone hardware.
	 */
	public String GetDeviceId() {
		String m_sImei = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		if(m_sImei==null)
	    {
			m_sImei=Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
           return m_sImei;
	    }
          else {
              return  m_sImei;
              }
	}
	public String GetImsi() {
	    // getSimOperator returns the SIM's MCC and MNC digits, not the subscriber id.
	    return ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSimOperator();
	}
	public boolean IsFacebookLogin() {
		return fbConnect.isLoggedInOK();	
	}
	public boolean IsNetworkAvailable() {
		
		if (NetworkConnect.isNetworkConnected(this)) { //connect network
			return true;
		}	
		return false;
	}
	public void JumpNewGame() {
		ShowAppPage("com.solrirex.cityracing3d");
	}
	public void MoreGame() {}	
	public void OnAdWall() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vunglePub.playAd();
			}
		});
	}
	public void OnGameAnalytics(String sEvent) {}
	public void OnGameAnalytics(String sEvent, String sKey) {}	
	public void OnGameAnalyticsEventBegin(String sEvent) {}
	public void OnGameAnalyticsEventEnd(String sEvent) {}
	public void OnGamePause(final boolean bPause) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			// Only a pause shows an ad; resuming does nothing here.
			if (bPause) {				
				SDK.hideBanner(GameActivity.this);	
				SDK.showGameAd(GameActivity.this);
			}	
			}
		});		
	}
	public void OnGameStart() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The banner is requested at the bottom centre and then hidden right away.
				// m_bBannerAd is reset to false so that a later ShowBannerAd(true) passes its
				// change check and shows it.
				SDK.setSmallBanner(true);
				SDK.showFullScreen(GameActivity.this);
				SDK.adRequestBanner(GameActivity.this, AdBannerType.CENTER_BOTTOM);
				SDK.hideBanner(GameActivity.this);			
				m_bBannerAd = false;

		        // A background thread waits 3 seconds before attaching the Vungle listeners. Any
		        // exception, an interrupted sleep included, is swallowed, so the listeners may
		        // simply not be set.
		        new Thread(new Runnable() {
		            public void run() {
		                try {
		                	// wait 3 sec. before hooking up Vungle
							Thread.sleep(3000);
							Log.d(TAG, "vungle init");
					        Log.d(TAG, "vungle version: VungleDroid/3.3.0");

					        // event listener to take action as SDK event happens
					        vunglePub.setEventListeners(new EventListener(){
					            /**
					             * Event called when an ad is ready or is no longer ready to be played
					             */
					            @Override
					            public void onAdPlayableChanged(boolean isAdPlayable)
					            {
					                Log.d(TAG, "Vungle onAdPlayableChanged.");
					            }
					            /**
					             * Event called when we are about to play an ad
					             */
					            @Override
					            public void onAdStart()
					            {
					                Log.d(TAG, "Vungle onAdStart.");
					            }
					            /**
					             * Event called when a Vungle ad is complete
					             */
					            @Override
					            public void onAdEnd(final boolean wasSuccessfulView)
					            {
					                Log.d(TAG, "Vungle onAdEnd.");
					            }
					            /**
					             * Event called when a Vungle ad became non-playable
					             */
					            @Override
					            public void onAdUnavailable(String reason)
					            {
					                Log.d(TAG, "Vungle onAdUnavailable: " + reason);
					            }
					            /**
					             * Event called while playing an ad to indicate playback progress.
					             */
					            @Override
					            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
					            {
					            	// Only a fully watched video calls g_2.k(1, 0).
					            	if(isCompletedView)
					            		g_2.k(1, 0);//Vungle rewarded video
					            }
					        });
					        
		                } catch (Exception e) {
		                }
		            }
		        }).start();												
			
			}
		});		
	}
	
	public void OpenURL(String url) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse(url));
		// startActivity throws ActivityNotFoundException when no app can open the URL.
		startActivity(it);



	}
	public void RateGame() {
		ShowAppPage(getPackageName());
	}
	public void RequestBannerAd() {}
	public void ShowAppPage(String strPkgName) {
		//start googleplay store
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "market://details?id="+ strPkgName));
		// With the Play Store app installed, the market URI is sent to its component. Without it
		// the data becomes the web URL, which any browser can open.
		Intent store = getPackageManager().getLaunchIntentForPackage( "com.android.vending");
		if (store != null) intent.setComponent(store.getComponent());
		else intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ strPkgName)); //no store app: its web page
		startActivity(intent);
	
	}
	public void ShowBannerAd(boolean bBannerAd) {
		// The banner calls go out only when the wanted state changes. The runnable reads
		// m_bBannerAd when it runs, so it applies the latest value.
		if (m_bBannerAd != bBannerAd) {
			m_bBannerAd = bBannerAd;
		
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (m_bBannerAd) {
						SDK.showBanner(GameActivity.this);
					} else {
						SDK.hideBanner(GameActivity.this);
					}
				}
			});

			
		}		
	}
	  void ShowToastText(final String msg) {
		    runOnUiThread(new Runnable() {
		      public void run() {
		        Toast.makeText(GameActivity.this, msg, Toast.LENGTH_LONG).show();
		      }
		    });
		  }	
	public void SubmitLeaderBoard(final String leaderboardId, final int score) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// a negative score opens the leaderboard instead of submitting
				if (isSignedIn()) {
					// When not signed in, a non-negative score is dropped, while a negative one
					// starts sign-in.
					if (score < 0) {
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), REQUEST_LEADERBOARD);
					} else {
						Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
					}
				} else if (score < 0) {
					beginUserInitiatedSignIn();
				}
			}
		});
	}
	@Override
	public void onSignInFailed() {
		Log.d(TAG, "onSignInFailed.");
	}
	@Override
	public void onSignInSucceeded() {
		Log.d(TAG, "onSignInSucceeded.");
	}	
    @Override
    public void onBackPressed() {
    	// Back handling is handed to the SDK.
    	SDK.onBackPressed(); 	
    }	
    
	/**
	 * Stores the item in mIapName for the purchase listener, then starts the purchase flow for the
	 * product id g_2.j gives. If billing is not ready, it passes g_2.i(8) straight to g_2.f and
	 * shows a toast.
	 */
	public void f(final int iapName) {
		mIapName = iapName;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
	    			if(mIapInit)
	    			{
	    				try
	    				{
	    					mHelper.launchPurchaseFlow(actInstance, g_2.j(iapName),
	    							RC_REQUEST, mPurchaseFinishedListener, "feamber iap");
	    				}
	    				catch(MyIllegalStateException  e)
	    				{
	    					e.printStackTrace();
	    				}
	    			}
	    			else //invalid setting
	    			{
	    				g_2.f(mIapName, g_2.i(8));
	    				ShowToastText("Iab setting invalid.");
	    			}					
			}
		});

	}
    final VunglePub vunglePub = VunglePub.getInstance();    
    public boolean isVideoAvailable() {
        return vunglePub.isAdPlayable();
    }
	@Override
	protected void onStart()
	{
		super.onStart();
		SDK.onStart(this);
	}
	@Override
	protected void onStop()
	{
		SDK.onStop(this);
		super.onStop();
		// Stops any vibration still running when the activity leaves the screen.
		mVibrator.cancel();
	}
	@Override
	protected void onPause() {
		super.onPause();
		SDK.onPause(this);
		mView.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Pass on the activity result to the helper for handling
		try {
			// The result goes to Facebook and super only when billing does not claim it. If
			// mHelper throws, neither of them receives it.
			if (!mHelper.handleActivityResult(requestCode, resultCode, intent)) {
				// not handled by billing, so pass it on
				fbConnect.onActivityResult(requestCode, resultCode, intent);
				super.onActivityResult(requestCode, resultCode, intent);		
			}
	        else {
	            Log.d(TAG, "onActivityResult handled by IABUtil.");
	        }
		
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}

    }
	@Override
	protected void onResume() {
		super.onResume();
		SDK.onResume(this);
		fbConnect.onResume();
		fbConnect.DeepLinking();
		mView.onResume();
	}
	@Override
	protected void onDestroy() 
	{
		SDK.onDestroy(this);		
		super.onDestroy();			
		// fbConnect is torn down after super.onDestroy, the reverse of its setup order in
		// onCreate.
		fbConnect.onDestroy();		
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.lenovo(this);
		super.onCreate(savedInstanceState);
		// Set early so static helpers such as GetPackageName work during the rest of setup.
		actInstance = this;
		String SdcardPath = Environment.getExternalStorageDirectory().getPath();//SDCard
        Log.d(TAG,SdcardPath);
        _dirChecker(SdcardPath + "/Feamber/");
        _dirChecker(SdcardPath + "/Android/data/" + getPackageName() + "/files/");
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		final Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// The rotation is stored before the view is built, and the size is set right after.
		GameView.mRotation = display.getRotation();
		mView = new GameView(getApplication());	
		mView.SetScreenSize(width, height);
		System.loadLibrary("openal");
		System.loadLibrary("shoot");
		RelativeLayout.LayoutParams mBannerParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout = new RelativeLayout(this);
		mLayout.addView(mView);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(mLayout);
		// Kept for onStop, which cancels vibration through it.
		mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		fbConnect = FBConnect.createSharedInstance(getApplication().getString(R.string.app_id), this);
		fbConnect.onCreate(savedInstanceState);
		SDK.onCreate(this);
    	//IAP Init
		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmPI6brIgxKOygv2vMTqCwNYVCL2mrEFiFDhWKoVf3ySyNEWZZzkvUIqWgHCqKdVvnlxMxTTwU/Bw6vLXa0STa2cQfkUHdzxMBYLYkoqQG63EUSI+8KDiWgzBlzm1cLAATGVpRo6QLJCTqCYNcvhVzjiYRcmQjZ20TOiONDWNUPBgAQsB6V9mW+NSkoGvUk8juvCLOHeNOtTTaRMzMPz/7IC92SZyal7lcckuPYLlGwNWHc/d4kP5HycyWnZJ5lLcDqyTw9UEK0ZeM1dTmnQYvXwsriyuyqJIsdlslLG3+8mcnKhr92mkjDUEx9qgO3Cg0/SlGggQAKg9MjBObqGgywIDAQAB";
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		try {
			mHelper.enableDebugLogging(true);		
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}
		try {
	        // Setup finishes asynchronously; purchases are possible only after the callback sets
	        // mIapInit, and the inventory query starts from there.
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						// Oh no, there was a problem.
						Log.d(TAG, "Problem setting up in-app billing: " + result);
						mIapInit = false;
						return;
					}
					else {
						// Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
						if (mHelper == null) return;
						Log.d(TAG, "Setup successful. Querying inventory.");
						try {
	    					mHelper.queryInventoryAsync(mGotInventoryListener);
	    				} catch (MyIllegalStateException e) {
	    					e.printStackTrace();
	    				}
	    				mIapInit = true;
					}					
				}
	        });
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}
    	//End Iap Init			
		new AlertDialog.Builder(this).setTitle("www.mods.example").setMessage("www.mods.example").setPositiveButton("I downloaded it from apps.example :)", null).show();
	}
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event){
		  // Only a first back press with g_2.b(27) false reaches super. Every other key, and a
		  // back press with g_2.b(27) true, returns false without calling super, skipping the
		  // activity's default handling.
		  if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		    if (!g_2.b(27))
		      return super.onKeyDown(KeyCode, event);
		    else
		      return false;
		  } else {
		    return false;
		  }
		}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets FBConnect save its own session state into the same bundle.
		fbConnect.onSaveInstanceState(outState);
	}
	
}
