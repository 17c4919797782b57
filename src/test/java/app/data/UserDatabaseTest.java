/*
 * Exercises the user database through its DAOs on a Robolectric device. Every test gets a fresh
 * database because the singleton is cleared before and after it. Writes and blocking reads run on
 * a worker thread through run. LiveData is read by observing it and running the main looper until
 * values arrive. The builders at the end fix the lesson id, test type and elapsed time, so the
 * assertions can rely on them.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.mellelin.writekorean.data.UserDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user database's rules, through the DAOs the screens call, off the main thread as they do. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {
  UserDatabase db;

  @Before
  public void open() {
    // Without this, getInstance would return the database an earlier test built.
    UserDatabase.instance = null;
    db = UserDatabase.getInstance(RuntimeEnvironment.getApplication());
  }

  @After
  public void forget() {
    UserDatabase.instance = null;
  }

  @Test
  public void insertWithIdZeroAddsARowAndAGivenIdReplacesIt() throws Exception {
    TestingResultDao dao = db.testingResultDao();
    // result() sets no id, so both inserts add new rows and the count becomes 2.
    run(() -> { dao.insertResults(result(1, 0.5f, 60), result(1, 0.25f, 30)); return null; });
    assertEquals(2, count());
    // Lesson 1 holds the scores 0.5 and 0.25, so the best result is the 0.5 row.
    TestingResult best = value(dao.getBestResultForLesson(1));
    // The row read back carries its stored id, so inserting it again replaces that row: the count
    // stays 2 and the best score becomes 0.75.
    best.score = 0.75f;
    run(() -> { dao.insertResults(best); return null; });
    assertEquals(2, count());
    assertEquals(0.75f, value(dao.getBestResultForLesson(1)).score, 0f);
  }

  @Test
  public void bestResultIsTheHighestScoreOfItsLessonAndFollowsTheTable() throws Exception {
    TestingResultDao dao = db.testingResultDao();
    // Lesson 3 gets the scores 0.4, 0.9 and 0.6. Lesson 4's perfect score must not change lesson
    // 3's best.
    run(() -> { dao.insertResults(result(3, 0.4f, 50), result(3, 0.9f, 80), result(3, 0.6f, 40),
        result(4, 1f, 10)); return null; });
    // Observed rather than read once, so the list also collects the value delivered after the
    // delete.
    List<TestingResult> best = observe(dao.getBestResultForLesson(3));
    assertEquals(0.9f, await(best, 1).score, 0f);
    assertEquals(80, best.get(0).time);
    // A lesson with no rows yields null.
    assertNull(value(dao.getBestResultForLesson(5)));
    // Four rows spread over two lessons give two entries from getAllResults.
    assertEquals(2, value(dao.getAllResults()).size());
    run(() -> { dao.deleteResults(best.get(0)); return null; });
    // Deleting the 0.9 row changes the table, which causes a second delivery whose best is the 0.6
    // row.
    assertEquals(0.6f, await(best, 2).score, 0f);
  }

  @Test
  public void onlyTodaysLearnAndTestDetailsCount() throws Exception {
    // now comes from the app's own date-time helper. today is formatted as yyyy-MM-dd, the form
    // the by-date queries are given.
    String now = app.mellelin.writekorean.AppUtils.currentDateTime();
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    run(() -> {
      db.learnDao().insert(learn(now, 7));
      // Each kind of record gets one row dated now and one dated long ago; only the rows dated now
      // must come back.
      db.learnDao().insert(learn("2020-01-01 10:00:00", 8));
      long todayTest = db.testingDao().insertResult(testing(now));
      long oldTest = db.testingDao().insertResult(testing("2020-01-01 10:00:00"));
      // The session ids are the row ids returned by insertResult, narrowed to int.
      db.testingDetailDao().insertDetail(detail((int) todayTest, 11, 80));
      db.testingDetailDao().insertDetail(detail((int) oldTest, 12, 40));
      return null;
    });
    List<LearnRecord> learned = run(() -> db.learnDao().getLearnRecordsByDate(today));
    assertEquals(1, learned.size());
    assertEquals(7, learned.get(0).letterId);
    List<TestingDetail> details = run(() -> db.testingDetailDao().getDetailsByDate(today));
    assertEquals(1, details.size());
    TestingDetail detail = details.get(0);
    // Compares all fields in one string: letter 11, score 80, testType 2 from detail(), and
    // session 1, the id of the first testing row inserted into the fresh table.
    assertEquals("11 80 2 1", detail.letterId + " " + detail.score + " " + detail.testType + " "
        + detail.sessionId);
  }

  int count() throws Exception {
    return run(() -> {
      // Counts rows directly in the table, independent of what the DAO queries select.
      try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM testing_result")) {
        cursor.moveToFirst();
        return cursor.getInt(0);
      }
    });
  }

  /** Every value the LiveData delivers to an observer on the main thread, as they come. */
  static <T> List<T> observe(LiveData<T> data) {
    List<T> values = new ArrayList<>();
    // The observer stays attached until the test ends. Values are delivered only while the main
    // looper runs.
    data.observeForever(values::add);
    return values;
  }

  /** The count-th value, once delivered. */
  static <T> T await(List<T> values, int count) throws InterruptedException {
    // At most 250 rounds of 20 ms, about five seconds. Each round runs whatever background work
    // has posted to the main looper. If no value arrives, values.get throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < 250 && values.size() < count; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return values.get(count - 1);
  }

  static <T> T value(LiveData<T> data) throws InterruptedException {
    return await(observe(data), 1);
  }

  static <T> T run(Callable<T> work) throws Exception {
    // Runs off the main thread, where Room does not allow database access. get blocks and rethrows
    // a failure wrapped in an ExecutionException.
    return Executors.newSingleThreadExecutor().submit(work).get();
  }

  public static TestingResult result(int lessonId, float score, int time) {
    TestingResult result = new TestingResult();
    result.setLessonId(lessonId);
    result.setScore(score);
    result.setTime(time);
    return result;
  }

  static LearnRecord learn(String date, int letterId) {
    LearnRecord record = new LearnRecord();
    record.date = date;
    record.lessonId = 1;
    record.letterId = letterId;
    return record;
  }

  static TestingRecord testing(String date) {
    TestingRecord record = new TestingRecord();
    record.setDate(date);
    record.setLessonId(1);
    return record;
  }

  static TestingDetail detail(int sessionId, int letterId, int score) {
    TestingDetail detail = new TestingDetail();
    detail.sessionId = sessionId;
    detail.letterId = letterId;
    detail.score = score;
    // testType is fixed at 2, the value the by-date assertion expects.
    detail.testType = 2;
    detail.elapsedTime = 45;
    return detail;
  }
}
