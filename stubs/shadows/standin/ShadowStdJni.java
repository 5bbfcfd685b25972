package standin;

import com.mibevik.expedition.ndk.StdJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native StdJni: keeps the state code of the last exchange with the vehicle
 * interface for the engine stand-in (ShadowDynamicDepot).
 */
@Implements(StdJni.class)
public class ShadowStdJni {
	public static volatile int stateCode = 0;

	@Implementation
	protected void setStateCode(int code) {
		stateCode = code;
	}
}
