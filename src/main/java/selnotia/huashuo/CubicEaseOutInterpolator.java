/*
 * Cubic ease-out curve f(t) = (t-1)^3 + 1, so f(0)=0, f(0.5)=0.875 and f(1)=1.
 */
package selnotia.huashuo;

import android.view.animation.Interpolator;

final class CubicEaseOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float input) {
		input -= 1;
		return input * input * input + 1;
	}
}
