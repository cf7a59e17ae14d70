// Stand-in for the platform's SDK extension version check.
package sdkext;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class ExtensionVersions {

	private ExtensionVersions() {}

	/** The platform's extension version of API 30, or 0 before API 30. */
	public static int getVersion() { return Build.VERSION.SDK_INT >= 30 ? SdkExtensions.getExtensionVersion(30) : 0; }
}
