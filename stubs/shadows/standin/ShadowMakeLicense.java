package standin;

import com.mibevik.expedition.ndk.MakeLicense;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native licence maker MakeLicense: it makes no licence. Every call answers -1
 * and writes no file.
 */
@Implements(MakeLicense.class)
public class ShadowMakeLicense {

	@Implementation
	protected int autoMakeLicense(String zipPath, String licPath) {
		return -1;
	}
}
