/*
 * Stand-in for the engine's host activity: not the real engine. onCreate creates the Engine, keeps
 * it and hands it to configureFlutterEngine; engineFragment stays null unless a fragment hosts the
 * engine.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

public class HostActivity extends Activity {
    public Engine engine;
    public EngineFragment engineFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new Engine();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(Engine engine) {
    }

    public FragmentManager fragmentManager() {
        return getFragmentManager();
    }
}
