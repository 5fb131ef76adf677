/*
 * Stand-in for the fragment that can host the engine; its delegate tells whether the engine came
 * from the host.
 */
package unnamed;

import android.app.Fragment;

public class EngineFragment extends Fragment {
    public final EngineFragmentDelegate delegate = new EngineFragmentDelegate();
}
