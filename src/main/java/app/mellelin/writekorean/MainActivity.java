/*
 * Hosts the app's single-activity shell: a drawer and bottom tabs over one navigation graph,
 * banner, interstitial and native ads, Firebase sign-in with test results kept in Firestore, and
 * an app-rating flow. onCreate wires navigation and ads and starts loading the latest stored
 * rating request. onStart and onActivityResult hand a signed-in user to ensureUserDocument, whose
 * listener chain ends in syncTestResultsFromCloud, which merges local Room results and cloud ones
 * in both directions. Back presses and the toolbar's navigation icon share one dispatch on the
 * current fragment, and backPressCount makes showInterstitialThen try an interstitial only every
 * second counted press. The nested AsyncTasks do database work off the main thread and report back
 * through small listener types, while userRated and reviewRequested gate the review prompts.
 */
package app.mellelin.writekorean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.listeners.BannerAdListener;
import app.listeners.DeleteResultCallback;
import app.listeners.RatingDialogCallback;
import app.listeners.ReviewFlowListener;
import app.listeners.ReviewRequestListener;
import app.listeners.TestResultUploadListener;
import app.data.RatingRequest;
import app.data.RatingRequestDao;
import app.data.RatingRequestDaoImpl;
import app.data.TestingResult;
import app.data.TestingResultDao;
import app.mellelin.writekorean.data.UserDatabase;
import app.mellelin.writekorean.ui.group.GroupFragment;
import app.mellelin.writekorean.ui.letter.LetterFragment;
import app.mellelin.writekorean.ui.progress.ProgressFragment;
import app.mellelin.writekorean.ui.testgroup.TestGroupFragment;
import app.mellelin.writekorean.ui.testgroup.TestGroupResultFragment;
import app.mellelin.writekorean.ui.testing.TestingFragment;
import app.mellelin.writekorean.ui.testmultichoice.TestMultiChoiceFragment;
import app.mellelin.writekorean.ui.testwriting.TestWritingFragment;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.kobakei.ratethisapp.RateThisApp;
import com.onesignal.OneSignal;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.Executor;

public class MainActivity extends AppCompatActivity {

  /**
   * Requested together in onCreate, with request code 1, when write access has not been granted
   * yet.
   */
  public static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  public NavController navController;
  public AppBarConfiguration appBarConfig;
  public Toolbar toolbar;
  public TabLayout tabLayout;

  public FirebaseAuth auth;
  public UserObservable userObservable;
  public FirebaseUser currentUser;
  public FirebaseAnalytics analytics;
  public FirebaseFirestore firestore;

  public StatusObservable statusObservable;

  /**
   * Set to this activity in onCreate; the toolbar rating button passes it to showRatingDialog as
   * the dialog's context.
   */
  public static Context activityContext = null;

  public AdView adView;
  public InterstitialAd interstitialAd;
  /**
   * Filled by the native ad loader; observers of statusObservable receive this list once it holds
   * NATIVE_AD_COUNT ads.
   */
  public List<UnifiedNativeAd> nativeAds = new ArrayList<>();
  /**
   * Both the number of ads asked for in one loadAds call and the list size that triggers
   * notifyAdsLoaded.
   */
  public static final int NATIVE_AD_COUNT = 3;

  public ReviewManager reviewManager;
  /**
   * Read by onBackPressed: while it is null, a pending review shows the app's own rating dialog
   * instead of the Play review flow.
   */
  public ReviewInfo reviewInfo;
  public NavGraph navGraph;

  public Parcelable groupListState;
  public Parcelable testingListState;
  /**
   * Cleared when the third native ad has loaded.
   */
  public boolean isFirstLaunch = true;
  /**
   * Counts back navigations out of the letter and test screens; showInterstitialThen tries an ad
   * only when it is even and resets it to 0 after showing one.
   */
  public int backPressCount = 0;
  /**
   * Set by requestInAppReview; while true, a back press on the group list starts a review prompt
   * instead of leaving. showRatingDialog clears it.
   */
  public boolean reviewRequested = false;
  /**
   * True when the saved preference says the user rated, or when the latest stored rating request
   * is less than five days old; requestInAppReview does nothing while it is true.
   */
  public boolean userRated = false;
  public ImageButton ratingButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    toolbar = findViewById(R.id.toolbar);

    // Install the toolbar as the support action bar
    setSupportActionBar(toolbar);

    tabLayout = findViewById(R.id.tablayout);

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    NavigationView navigationView = findViewById(R.id.nav_view);

    // The nav host fragment has to be in the content view already, so this lookup comes after
    // setContentView.
    navController = Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment);
    // A separately inflated copy of the graph; the tab listener changes its start destination and
    // sets it back on the controller.
    navGraph = navController.getNavInflater().inflate(R.xml.mobile_navigation);

    // The start destination of the graph is the top-level destination
    appBarConfig = new AppBarConfiguration.Builder(navController.getGraph()).setDrawerLayout(drawer).build();

    NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
    // Also keeps the drawer menu's checked item in step with destination changes, which the
    // replacement item listener below does not undo.
    NavigationUI.setupWithNavController(navigationView, navController);
    // Replaces the listener set two lines above. It navigates to the item's destination, then
    // closes the drawer.
    navigationView.setNavigationItemSelectedListener(
        new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(MenuItem menuItem) {
            NavigationUI.onNavDestinationSelected(menuItem, MainActivity.this.navController);
            drawer.closeDrawer(GravityCompat.START);
            return true;
          }
        });

    // The toolbar icon mirrors onBackPressed screen by screen, except that on the group list it
    // opens the drawer and it never starts a review prompt.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("letter", "click toolbar");
          // The primary navigation fragment is the nav host; its first child fragment is the
          // screen currently on display.
          Fragment currentFragment = getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
          if (currentFragment instanceof LetterFragment) {
            Log.d("main", "back from letter");
            // Counted before showInterstitialThen so its even/odd test already includes this
            // press.
            backPressCount += 1;

            showInterstitialThen(new AdCallback() {
              @Override
              public void proceed() {
                MainActivity.this.getOnBackPressedDispatcher().onBackPressed();
              }
            });
          } else if (currentFragment instanceof GroupFragment) {
            drawer.openDrawer(GravityCompat.START);
          } else if (currentFragment instanceof TestingFragment || currentFragment instanceof ProgressFragment) {
            // Selecting tab 0 makes the tab listener reset the graph with the group list as its
            // start.
            tabLayout.getTabAt(0).select();
          } else if (currentFragment instanceof TestMultiChoiceFragment) {
            backPressCount += 1;
            TestMultiChoiceFragment testFragment = (TestMultiChoiceFragment) currentFragment;
            showInterstitialThen(new AdCallback() {
              @Override
              public void proceed() {
                testFragment.navigateToGroupTest();
              }
            });
          } else if (currentFragment instanceof TestWritingFragment) {
            backPressCount += 1;
            TestWritingFragment testFragment = (TestWritingFragment) currentFragment;
            showInterstitialThen(new AdCallback() {
              @Override
              public void proceed() {
                testFragment.navigateBack();
              }
            });
          } else if (currentFragment instanceof TestGroupResultFragment || currentFragment instanceof TestGroupFragment) {
            // Goes to the test list as a new destination instead of popping one level.
            navController.navigate(R.id.nav_testing, null, null);
          } else {
            MainActivity.this.getOnBackPressedDispatcher().onBackPressed();
          }
      }
    });

    activityContext = this;

    //Initiate google mobile ads sdk
    OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {};
    MobileAds.initialize(this, initListener);

    // Created before the native ad loader starts, so the loader's callback always has an
    // observable to notify.
    statusObservable = new StatusObservable();

    //Create Adview
    adView = findViewById(R.id.bannerAds);
    if (adView != null) {
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      adView.setAdListener(new BannerAdListener(this));
    }

    //Create interstitial ad view
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.ad_inter_unit_id));
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
    // An interstitial can be shown once, so a new one is requested as soon as the shown one
    // closes; the first was requested just above.
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
      }
    });

    //Load native ads for the lists; they reach the list screens through statusObservable
    AdLoader nativeAdLoader = new AdLoader.Builder(this, getString(R.string.ad_native_unit_id))
        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
          @Override
          public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
            nativeAds.add(nativeAd);
            // Equality, not at-least: observers are notified once, when the third ad arrives; if
            // fewer than three load, they are never notified.
            if (nativeAds.size() == NATIVE_AD_COUNT) {
              isFirstLaunch = false;
              statusObservable.notifyAdsLoaded(nativeAds);
            }
          }
        }).build();
    nativeAdLoader.loadAds(new AdRequest.Builder().build(), NATIVE_AD_COUNT);

    //Tab menu event listener
    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        Log.d("mainactivity", "select tab " + tab.getPosition());
        // Position 0 and any position other than 1 or 2 map to the group list; for example,
        // position 2 yields nav_progress.
        int nextDestId = R.id.nav_group;
        if (tab.getPosition() == 1) {
          nextDestId = R.id.nav_testing;
        } else if (tab.getPosition() == 2) {
          nextDestId = R.id.nav_progress;
        }

        // Setting the changed graph again rebuilds navigation from the new start destination, so
        // the chosen tab's screen becomes the root.
        navGraph.setStartDestination(nextDestId);
        MainActivity.this.navController.setGraph(navGraph, null);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        Log.d("mainactivity", "unselect tab " + tab.getPosition());
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        Log.d("mainactivity", "reselect tab " + tab.getPosition());
      }
    };
    tabLayout.addOnTabSelectedListener(tabListener);

    reviewRequested = false;

    // Activity-private preferences; the saved rating flag reads as false when it was never
    // written.
    SharedPreferences sharedPref = MainActivity.this.getPreferences(Context.MODE_PRIVATE);
    this.userRated = sharedPref.getBoolean(getString(R.string.saved_rating_key), false);
    if (this.userRated == true) {
      Log.d("main activity", "user already rated apps");
    } else {
      // Captured now and compared with the stored request's time when the load task reports back
      // on the main thread.
      Date today = new Date();
      RatingRequestLoadTask loadTask = new RatingRequestLoadTask(new RatingRequestListener() {
        @Override
        public void onRatingRequestLoaded(RatingRequest request) {
          // A null request means no rating request was ever stored, which leaves userRated false.
          if (request != null) {
            String requestDateStr = request.date;
            // The window is 5*24*3600*1000 = 432,000,000 ms; a request saved four days ago falls
            // inside it and marks the user as rated, one saved six days ago does not.
            try {
              // The stored date string is parsed with this pattern; if it does not parse, the
              // exception is logged and userRated keeps its value.
              SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              Date requestDate = dateFormat.parse(requestDateStr);
              // A rating request within the last five days counts as rated
              if (requestDate.getTime() > today.getTime() - 5*24*3600*1000) {
                userRated = true;
              }
            } catch (Exception e) {
              Log.d("main activity", "parsing date error");
            }
          }
        }
      });
      // The result arrives asynchronously, so checks of userRated made before onPostExecute runs
      // still see false.
      loadTask.execute(1);
    }


    ratingButton = findViewById(R.id.toolbar_rating_imgbtn);
    ratingButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d("main activity", "rate it");
        // Type 1 marks a rating dialog opened from the toolbar; the back-press fallback uses type
        // 2.
        showRatingDialog(MainActivity.activityContext, 1);
      }
    });

    analytics = FirebaseAnalytics.getInstance(this);

    int writePermission = ContextCompat.checkSelfPermission(MainActivity.this,
        "android.permission.WRITE_EXTERNAL_STORAGE");

    if (writePermission != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(MainActivity.this, storagePermissions,1);
    }
    auth = FirebaseAuth.getInstance();

    // Default Firestore instance of the default Firebase app
    firestore = FirebaseFirestore.getInstance();

    // Must exist before onStart, which can call ensureUserDocument and notify it.
    userObservable = new UserObservable();

    // Needed by requestInAppReview and by the review flow started from onBackPressed.
    reviewManager = ReviewManagerFactory.create(this);

    OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

    OneSignal.initWithContext(this);
    OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Check if user is signed in (non-null)
    currentUser = auth.getCurrentUser();

    // Only a signed-in user gets the document check and the sync that follows it; a signed-out
    // start does nothing here.
    if (currentUser != null) {
      ensureUserDocument(currentUser);
    }
  }

  /**
   * Reads users/user_<uid> (uid abc123 gives user_abc123) and lets UserDocumentListener create or
   * refresh that document on the main thread. Observers of userObservable hear about the user
   * right away, before the read completes.
   */
  public void ensureUserDocument(FirebaseUser user) {
    String userDocName = "user_" + user.getUid();
    Task<DocumentSnapshot> userTask = firestore.collection("users").document(userDocName).get();
    UserDocumentListener userDocumentListener = new UserDocumentListener(this, userDocName, user, this);
    userTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, userDocumentListener);

    UserObservable.notifyUserChanged(userObservable, user);

  }

  /**
   * Two-way merge of one user's test results, one test_results document per lesson. The upload
   * side observes all local results; the download side reads every cloud result once and compares
   * each with the local best for its lesson. The observers stay registered for this activity's
   * lifecycle, so later database changes run them again.
   */
  public void syncTestResultsFromCloud(FirebaseUser user) {
    String userId = user.getUid();
    String userDocName = "user_" + userId;
    DocumentReference docRef = this.firestore.collection("users").document(userDocName);
    Query testResultsRef = docRef.collection("test_results");

    // Observed rather than read once, so this loop runs on the first load and again after every
    // change to the local table, including inserts made by the download side below.
    UserDatabase.getDatabase(this.getApplication()).testingResultDao().getAllResults()
        .observe(this, new LocalResultsObserver(this, docRef) {
          @Override
          public void onChanged(Object value) {
            // make sure any local item synced up with cloud
            for (TestingResult testingResult: (List<TestingResult>) value) {
              // Lesson 7 maps to test_result_7, the same id that saveTestResultToCloud writes.
              String testResultId = "test_result_" + String.valueOf(testingResult.lessonId);
              Task<DocumentSnapshot> resultTask = MainActivity.this.firestore
                  .collection("users").document(userDocName)
                  .collection("test_results").document(testResultId)
                  .get();
              // Here this is the LocalResultsObserver, so the listener gets the activity and the
              // user's document together with the local result.
              TestResultUploadListener uploadListener = new TestResultUploadListener(this, testingResult);
              resultTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, uploadListener);
            }
          }
        });

    // The download side runs independently of the upload side; neither waits for the other.
    Task<QuerySnapshot> queryTask = testResultsRef.get();
    MainActivity activity = this;
    OnCompleteListener queryListener = new OnCompleteListener<QuerySnapshot>() {
          @Override
          public void onComplete(Task<QuerySnapshot> task) {
            if (task.isSuccessful()) {
              for (QueryDocumentSnapshot document : task.getResult()) {
                  if (document.exists()) {
                    Log.d("MainActivity", "test-result cloud " + document.getId() + " => " + document.getData());
                    TestingResult cloudTestResult = AppUtils.testingResultOf(document);

                    TestingResultDao testingResultDao = UserDatabase.getDatabase
                        (MainActivity.this.getApplication()).testingResultDao();
                    int lessonId = cloudTestResult.lessonId;
                      // Observed per lesson, so this comparison runs again whenever that lesson's
                      // best local result changes.
                      testingResultDao.getBestResultForLesson(lessonId).observe(activity, new Observer<Object>() {
                      @Override
                      public void onChanged(Object value) {
                        TestingResult localTestingResult = (TestingResult) value;
                        // compare cloud to local and update/add
                        if (localTestingResult != null) {
                          // Only a strictly higher cloud score replaces the local one: local 70
                          // against cloud 85 inserts the cloud copy and deletes the local row, and
                          // equal scores leave both sides as they are.
                          if (localTestingResult.score < cloudTestResult.score) {
                            Log.d("MainActivity", String.format("local test-result for lesson %d lower than cloud one, syncup ", Integer.valueOf(cloudTestResult.lessonId)));
                            insertLocalTestResult(cloudTestResult);
                            MainActivity.DeleteTestResultTask deleteTask = new MainActivity.DeleteTestResultTask(new DeleteResultCallback(this, localTestingResult));
                            deleteTask.execute(new TestingResult[] {localTestingResult});
                          }
                        } else {
                          Log.d("MainActivity", String.format("not found local test-result for lesson %d, add from cloud", Integer.valueOf(cloudTestResult.lessonId)));
                          // add cloud result to local
                          insertLocalTestResult(cloudTestResult);
                        }
                      }
                    });
                  }
              }
              // A successful query ends here; only a failed one reaches the log below.
              return;
            }
            Log.d("MainActivity", "query test-result failed with ", task.getException());
          }
        };
    queryTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, queryListener);

  }


  public void hideBannerAd(){
    if (adView != null) {
      // INVISIBLE keeps the banner's layout space, so the content does not shift when it hides.
      adView.setVisibility(View.INVISIBLE);
    }
  }

  public void showBannerAd(){
    if (adView != null) {
      adView.setVisibility(View.VISIBLE);
    }
  }

  public void showTabs(){
        tabLayout.setVisibility(View.VISIBLE);
  }

  public void hideTabs(){
        // INVISIBLE keeps the tabs' space in the layout, unlike GONE.
        tabLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the sign-in flow started with ProgressFragment.requestCode is handled; other request
    // codes go only to super.
    if (requestCode == ProgressFragment.requestCode) {
      IdpResponse result = IdpResponse.fromResultIntent(data);
      if (resultCode == RESULT_OK) {
        // Reads the user who just signed in and creates or refreshes their Firestore document,
        // which in turn starts the sync.
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        ensureUserDocument(currentUser);
        analytics.logEvent("user_login_success", null);
      } else {
        if (result != null) {
          Log.d("MainActivity", "firebase signed in error with ", result.getError());
        }
        analytics.logEvent("user_login_failed", null);
      }
    }
  }

  /**
   * Writes one lesson's result to test_results/test_result_<lessonId>, then re-reads the whole
   * subcollection and stores the sums as totalScore and totalTime on the user document. For
   * example, scores 80.0 and 95.5 with times 120 and 300 give totalScore 175.5 and totalTime 420.
   */
  public void saveTestResultToCloud(DocumentReference docRef, TestingResult testingResult) {
    String testResultId = "test_result_" + String.valueOf(testingResult.lessonId);
    DocumentReference resultDocRef = docRef.collection("test_results").document(testResultId);
    Map<String, Object> data = new HashMap<>();
    data.put("lesson_id", testingResult.lessonId);
    data.put("score", testingResult.score);
    data.put("time", testingResult.time);
    // set() replaces the lesson's whole document, whatever score was stored there before.
    Task<Void> saveTask = resultDocRef.set(data);
    OnCompleteListener saveListener = new OnCompleteListener<Void>() {
          @Override
          public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
              // Totals are recomputed only after the write succeeded, so the sum includes the
              // result just saved.
              Task<QuerySnapshot> resultsQueryTask = docRef.collection("test_results").get();
              OnCompleteListener totalListener = new OnCompleteListener<QuerySnapshot>() {
                  @Override
                  public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                      // With no result documents, the stored totals are left untouched.
                      if (task.getResult().size() > 0) {
                        double totalScore = 0.0;
                        long totalTime = 0;
                        for (QueryDocumentSnapshot document : task.getResult()) {
                          totalScore += document.getDouble("score");
                          totalTime += document.getLong("time");
                        }

                        // update() changes only these two fields and fails if the user document
                        // does not exist.
                        Task<Void> updateTaskCalTotal = docRef.update("totalScore", totalScore, "totalTime", totalTime);
                        OnSuccessListener successListener = new OnSuccessListener() {
                          @Override
                          public void onSuccess(Object value) {
                            Log.d("MainActivity", "update total score & time success");
                          }
                        };
                        updateTaskCalTotal.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                        OnFailureListener failureListener = new OnFailureListener() {
                          @Override
                          public void onFailure(Exception e) {
                            Log.d("MainActivity", "update total score & time failed with ", e);
                          }
                        };
                        updateTaskCalTotal.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
                      }


                    } else {
                      Log.d("MainActivity", "fetch test-result failed with ", task.getException());
                    }
                  }
                };
              resultsQueryTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, totalListener);

            } else {
              Log.d("MainActivity", "add test-result to cloud failed with ", task.getException());
            }
          }
        };
    saveTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, saveListener);
  }

  /**
   * Copies only lessonId, score and time into a fresh TestingResult and inserts it on a background
   * thread; the completion callback only logs.
   */
  public void insertLocalTestResult(TestingResult cloudTestResult) {
    TestingResult insertObject = new TestingResult();
    insertObject.lessonId = cloudTestResult.lessonId;
    insertObject.score = cloudTestResult.score;
    insertObject.time = cloudTestResult.time;

    MainActivity.SyncTestResultTask syncTask = new MainActivity.SyncTestResultTask(new SyncResultListener() {
      @Override
      public void onSyncCompleted() {
        Log.d("MainActivity", String.format("syncup local test-result for lesson %d completed", Integer.valueOf(cloudTestResult.lessonId)));
      }
    });
    syncTask.execute(insertObject);
  }

  /**
   * Deletes the given results through the DAO off the main thread and returns 1; the progress and
   * post-execute hooks only log.
   */
  public class DeleteTestResultTask extends AsyncTask<TestingResult,Integer,Integer> {

    @Override
    public Integer doInBackground(TestingResult... data) {

      int result = 0;
      TestingResultDao testingResultDao = UserDatabase.getDatabase
          (MainActivity.this.getApplication()).testingResultDao();
      testingResultDao.deleteResults(data);
      result = 1;

      return result;
    }

    @Override
    public void onProgressUpdate(Integer... progress){
      Log.d("test group", "openDB in-progress");
    }

    @Override
    public void onPostExecute(Integer result) {
      Log.d("test group", "openDB post-executed");

    }

    public DeleteTestResultTask(DeleteResultListener listener) {
    }
  }

  /**
   * Inserts the given results off the main thread, then calls listener.onSyncCompleted on the main
   * thread, so the listener passed in must not be null.
   */
  public class SyncTestResultTask extends AsyncTask<TestingResult,Integer,Integer> {

    public SyncResultListener listener = null;

    @Override
    public Integer doInBackground(TestingResult... data) {

      int result = 0;
      TestingResultDao testingResultDao = UserDatabase.getDatabase
          (MainActivity.this.getApplication()).testingResultDao();
      testingResultDao.insertResults(data);
      result = 1;

      return result;
    }

    @Override
    public void onProgressUpdate(Integer... progress){
      Log.d("task-result DB task", "in-progress");
    }

    @Override
    public void onPostExecute(Integer result) {
      Log.d("task-result DB task", "post-executed");
      listener.onSyncCompleted();
    }

    public SyncTestResultTask(SyncResultListener listener) {
      this.listener = listener;
    }

  }

  /**
   * Back handling by screen: letter and test screens count the press and may show an interstitial
   * first, test results return to the test list, the testing and progress tabs return to the group
   * tab, and the group list starts a review prompt while reviewRequested is set. Anything else
   * goes to the back dispatcher.
   */
  @Override
  public void onBackPressed() {
    Log.d("main activity", "back pressed");
    // Get current fragment
      Fragment currentFragment = getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);

      if (currentFragment instanceof LetterFragment) {
        Log.d("main", "back from letter");
        // Counted before showInterstitialThen so this press takes part in its even/odd test.
        backPressCount += 1;

        showInterstitialThen(new AdCallback() {
          @Override
          public void proceed() {
            MainActivity.this.getOnBackPressedDispatcher().onBackPressed();
          }
        });
      } else {
        if (currentFragment instanceof TestMultiChoiceFragment) {
          backPressCount += 1;
          TestMultiChoiceFragment testFragment = (TestMultiChoiceFragment) currentFragment;
          showInterstitialThen(new AdCallback() {
            @Override
            public void proceed() {
              testFragment.navigateToGroupTest();
            }
          });
        } else if (currentFragment instanceof TestWritingFragment) {
          backPressCount += 1;
          TestWritingFragment testFragment = (TestWritingFragment) currentFragment;
          showInterstitialThen(new AdCallback() {
            @Override
            public void proceed() {
              testFragment.navigateBack();
            }
          });
        } else if (currentFragment instanceof TestGroupResultFragment || currentFragment instanceof TestGroupFragment) {
          navController.navigate(R.id.nav_testing, null, null);
        } else if (currentFragment instanceof TestingFragment || currentFragment instanceof ProgressFragment){
          tabLayout.getTabAt(0).select();
        } else if (currentFragment instanceof GroupFragment && reviewRequested) {
          if (reviewInfo != null) {
              // Launch the in-app review flow
              com.google.android.play.core.tasks.Task reviewFlowTask = reviewManager.launchReviewFlow(this, reviewInfo);
              ReviewFlowListener reviewFlowListener = new ReviewFlowListener(this, this);
              Executor executor = com.google.android.play.core.tasks.TaskExecutors.MAIN_THREAD;
              reviewFlowTask.addOnCompleteListener(executor, reviewFlowListener);
          } else {
            Log.d("MainActivity", "review info is not initialized yet, use app rating dialog");
            // Type 2 marks a rating dialog shown in place of the Play review flow.
            showRatingDialog(this, 2);
          }

        } else {
          // The dispatcher runs any registered callbacks, otherwise the platform's default back
          // behaviour.
          getOnBackPressedDispatcher().onBackPressed();
        }
      }
  }

  /**
   * Works on the first request only, inside one transaction. endTransaction() runs in finally, so a throw
   * before setTransactionSuccessful() leaves the transaction unmarked as successful.
   */
  public class UpdateRatingRequestTask extends AsyncTask<RatingRequest,Integer,Integer> {

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link AsyncTask#execute}
     * by the caller of this task.
     * <p>
     *
     *
     * @param ratingRequest The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see AsyncTask#onPreExecute()
     * @see AsyncTask#onPostExecute
     * @see AsyncTask#publishProgress
     */
    @Override
    public Integer doInBackground(RatingRequest... ratingRequest) {
      int result = 0;
      RatingRequestDao requestDao = UserDatabase.getDatabase
              (MainActivity.this.getApplication()).ratingRequestDao();
      // Only the first argument is updated; any further arguments are ignored.
      RatingRequest[] requests = {ratingRequest[0]};
      // The cast assumes the Room-generated implementation, whose update adapter and database are
      // used directly; any other DAO type throws ClassCastException here.
      RatingRequestDaoImpl requestDaoImpl = (RatingRequestDaoImpl) requestDao;
      // Throws if the thread is inside a suspending Room transaction, where this blocking work is
      // not allowed.
      requestDaoImpl.database.assertNotSuspendingTransaction();
      requestDaoImpl.database.beginTransaction();
      try {
        requestDaoImpl.__updateAdapterOfRatingRequest.handleMultiple(requests);
        requestDaoImpl.database.setTransactionSuccessful();
      } finally {
        requestDaoImpl.database.endTransaction();
      }

      result = 1;
      return result;
    }
  }

  public interface DeleteResultListener {
  }

  /**
   * Loads the most recently inserted rating request, the row with the highest id, off the main
   * thread and passes it, or null for an empty table, to listener on the main thread.
   */
  public class RatingRequestLoadTask extends AsyncTask<Integer,Integer,RatingRequest> {

    public RatingRequestListener listener = null;

    public RatingRequestLoadTask(RatingRequestListener listener) {
      this.listener = listener;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     *
     *
     * @param param The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    public RatingRequest doInBackground(Integer... param) {
      RatingRequestDaoImpl reqDao = (RatingRequestDaoImpl) UserDatabase.getDatabase
              (MainActivity.this.getApplication()).ratingRequestDao();
      RatingRequest latestRequest = null;
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM rating_request ORDER BY id DESC LIMIT 1", 0);
      reqDao.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(reqDao.database, query, false, null);
      try {
        // Column positions are resolved before any row is read; a missing column throws here, and
        // the finally block still closes the cursor.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "result");
        // moveToFirst is false for an empty table, which leaves latestRequest null.
        if (cursor.moveToFirst()) {
          latestRequest = new RatingRequest();
          latestRequest.id = cursor.getInt(idIndex);
          latestRequest.date = cursor.getString(dateIndex);
          latestRequest.type = cursor.getInt(typeIndex);
          latestRequest.result = cursor.getInt(resultIndex);
        }
      } finally {
        cursor.close();
        // release() returns the query object to Room's shared pool, so it must not be used after
        // this.
        query.release();
      }
      return latestRequest;
    }


    @Override
    public void onProgressUpdate(Integer... progress){
      Log.d("rating request DB", "openDB in-progress");
    }

    @Override
    public void onPostExecute(RatingRequest request) {
      Log.d("rating request DB", "openDB post-executed");
      listener.onRatingRequestLoaded(request);
    }

  }

  public interface RatingRequestListener {
    void onRatingRequestLoaded(RatingRequest request);
  }

  /**
   * Inserts one rating request in a transaction and returns its new row id, which onPostExecute
   * hands to listener on the main thread.
   */
  public class SaveRatingRequestTask extends AsyncTask<RatingRequest,Long,Long> {

    public SaveRatingListener listener = null;

    public SaveRatingRequestTask(SaveRatingListener listener) {
      this.listener = listener;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     *
     *
     * @param request The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    public Long doInBackground(RatingRequest... request) {
      RatingRequestDao reqDao = UserDatabase.getDatabase
              (MainActivity.this.getApplication()).ratingRequestDao();
      RatingRequest newRequest = request[0];
      RatingRequestDaoImpl reqDaoImpl = (RatingRequestDaoImpl) reqDao;
      reqDaoImpl.database.assertNotSuspendingTransaction();
      reqDaoImpl.database.beginTransaction();
      long id;
      try {
        // If the insert throws, the transaction ends without being marked successful and no id
        // reaches the listener.
        id = reqDaoImpl.__insertionAdapterOfRatingRequest.insertAndReturnId(newRequest);
        reqDaoImpl.database.setTransactionSuccessful();
      } finally {
        reqDaoImpl.database.endTransaction();
      }
      return id;
    }


    @Override
    public void onProgressUpdate(Long... progress){
      Log.d("rating request DB", "openDB in-progress");
    }

    @Override
    public void onPostExecute(Long id) {
      Log.d("rating request DB", "openDB post-executed");
      listener.onRatingRequestSaved(id);
    }

  }

  /**
   * An abstract class rather than an interface so it can carry request, activity and ratingType;
   * showRatingDialog fills them in onRatingRequestSaved before passing the listener to
   * RatingDialogCallback.
   */
  public abstract static class SaveRatingListener {
    public RatingRequest request;
    public MainActivity activity;
    public int ratingType;

    public abstract void onRatingRequestSaved(Long id);
  }

  /**
   * Runs callback, maybe after an interstitial. An ad is tried only when backPressCount is even:
   * from 0, the first counted press makes it 1 and proceeds directly, and the second makes it 2,
   * shows a loaded ad and resets the count to 0. With no ad loaded the count is kept, so the next
   * tries come at 4, 6 and so on.
   */
  public void showInterstitialThen(AdCallback callback) {
    boolean shouldShowInterstitialAd = backPressCount % 2 == 0;

    if (shouldShowInterstitialAd) {
      boolean ready = this.interstitialAd.isLoaded();
      if (ready) {
        Log.d("main activity", "show inters ads");
        this.interstitialAd.show();
        backPressCount = 0;
        // The callback runs 1000 ms after show() and does not wait for the ad to close.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            callback.proceed();
          }
        }, 1000);
        return;
      }
    }

    callback.proceed();
  }

  /**
   * Does nothing once userRated is set. Otherwise it stores requested in reviewRequested, which
   * arms the prompt on the next back press from the group list, and asks the review manager for
   * review info with the result delivered on the main thread.
   */
  public void requestInAppReview(boolean requested) {
    if (!userRated) {
      reviewRequested = requested;
      com.google.android.play.core.tasks.Task reviewInfoTask = reviewManager.requestReviewFlow();
      analytics.logEvent("inapp_review_init", null);
      ReviewRequestListener reviewRequestListener = new ReviewRequestListener(this, this);
      Executor executor = com.google.android.play.core.tasks.TaskExecutors.MAIN_THREAD;
      reviewInfoTask.addOnCompleteListener(executor, reviewRequestListener);
    }
  }

  /**
   * Stores a new rating request first (current date, the given type, result 0) and shows the
   * rating dialog only after the insert returns, so the callback receives the request with its row
   * id.
   */
  public void showRatingDialog(Context context, int type) {

    RatingRequest newRequest = new RatingRequest();
    newRequest.date = AppUtils.currentDateTime();
    newRequest.type = type;
    newRequest.result = 0;

    SaveRatingRequestTask saveRequestTask = new SaveRatingRequestTask(new SaveRatingListener() {
      @Override
      public void onRatingRequestSaved(Long id) {
        newRequest.id = id.intValue();
        request = newRequest;
        activity = MainActivity.this;
        ratingType = type;
        RateThisApp.showRateDialog(context);
        // Cleared so the next back press from the group list leaves normally instead of prompting
        // again.
        MainActivity.this.reviewRequested = false;
        // Result 0 logs rating_show.
        MainActivity.this.logRatingEvent(type, 0);
        RateThisApp.setCallback(new RatingDialogCallback(this));
      }
    });
    saveRequestTask.execute(newRequest);
  }

  /**
   * Maps result to an event name: 0 gives rating_show, 1 rating_yes, 2 rating_no and 3
   * rating_cancel, and any other value logs nothing. Both numbers go into the event bundle.
   */
  public void logRatingEvent(int type, int result) {

    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putInt("result", result);
    if (result == 0) {
      analytics.logEvent("rating_show", bundle);
    } else if (result == 1) {
      analytics.logEvent("rating_yes", bundle);
    } else if (result == 2) {
      analytics.logEvent("rating_no", bundle);
    } else if (result == 3) {
      analytics.logEvent("rating_cancel", bundle);
    }
  }

  /**
   * setChanged is protected in java.util.Observable, so this static helper inside the subclass
   * sets the changed flag; without it notifyObservers would send nothing.
   */
  public static class UserObservable extends Observable implements Serializable {
    public static void notifyUserChanged(MainActivity.UserObservable self, FirebaseUser user) {
      self.setChanged();
      self.notifyObservers(user);
    }
  }

  /**
   * Uses the same setChanged-then-notify pattern for native ads; as an inner class, each instance
   * belongs to one activity.
   */
  public class StatusObservable extends Observable implements Serializable {
    public void notifyAdsLoaded(List<UnifiedNativeAd> ads) {
      setChanged();
      notifyObservers(ads);
    }
  }

  /**
   * The step to run once showInterstitialThen has shown or skipped an ad.
   */
  public interface AdCallback {
    void proceed();
  }

  /**
   * Observes the local results during one user's sync: userDocRef is that user's document, which
   * activity saves better or missing results to.
   */
  public abstract static class LocalResultsObserver implements Observer<Object> {
    public final MainActivity activity;
    public final DocumentReference userDocRef;

    public LocalResultsObserver(MainActivity activity, DocumentReference userDocRef) {
      this.activity = activity;
      this.userDocRef = userDocRef;
    }
  }

  /**
   * Called on the main thread after SyncTestResultTask's insert.
   */
  public interface SyncResultListener {
    void onSyncCompleted();
  }
}
