// Stand-in for the trusted web activity library's display mode type.
package trusted;

import android.os.Bundle;

public interface DisplayMode {

	Bundle toBundle();
}
