/*
 * STAND-IN for the part of a device that runs activities, for the SDK under Robolectric (the
 * Android host here): it launches each activity of this app that another asks for, from its
 * Intent, as Android would; it destroys the ones that finish and hands a result back to the
 * activity that started one for a result. Intents for other apps (a browser's VIEW) are kept in
 * `outside`.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public final class AndroidHost
{
  private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
  private final Map<Activity, Activity> callers = new HashMap<>();
  private final Map<Activity, Intent> intents = new HashMap<>();
  public final List<Intent> outside = new ArrayList<>();
  private long clock = System.currentTimeMillis();

  /** Starts an activity as the launcher would. */
  public <T extends Activity> T launch(Class<T> type, Intent intent)
  {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    running.add(controller);
    intents.put(controller.get(), intent);
    return controller.get();
  }

  /** The activity on top, or null when none runs. */
  public Activity top()
  {
    return running.isEmpty() ? null : running.get(running.size() - 1).get();
  }

  /**
   * Lets the main thread's clock catch up with real time and runs what it has queued, then starts
   * and ends the activities asked for, until nothing changes.
   */
  public void turn()
  {
    long now = System.currentTimeMillis();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
    clock = now;
    boolean changed = true;
    while (changed) {
      shadowOf(Looper.getMainLooper()).idle();
      changed = false;
      IntentForResult next;
      while (!running.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
        start(next);
        changed = true;
      }
      for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
        if (controller.get().isFinishing()) {
          finish(controller);
          changed = true;
        }
      }
    }
  }

  /** Turns until the condition holds or the time runs out; tells whether it holds. */
  public boolean await(BooleanSupplier condition, long millis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + millis;
    turn();
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
      turn();
    }
    return condition.getAsBoolean();
  }

  @SuppressWarnings("unchecked")
  private void start(IntentForResult request)
  {
    Intent intent = request.intent;
    Activity caller = top();
    if (intent.getComponent() == null
        || !intent.getComponent().getPackageName().equals(caller.getPackageName())) {
      outside.add(intent);
      return;
    }
    try {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      Activity started = launch(type, intent);
      if (request.requestCode >= 0) {
        callers.put(started, caller);
      }
    } catch (ClassNotFoundException e) {
      outside.add(intent);
    }
  }

  private void finish(ActivityController<? extends Activity> controller)
  {
    Activity activity = controller.get();
    running.remove(controller);
    controller.pause().stop().destroy();
    Activity caller = callers.remove(activity);
    Intent intent = intents.remove(activity);
    if (caller != null && !caller.isDestroyed()) {
      shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }
  }
}
