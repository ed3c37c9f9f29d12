/*
 * Holds one distance band: its title, its upper bound in metres, and the channel items that fall
 * in it.
 */
package selnotia.pindao;

import java.util.ArrayList;

public final class DistanceGroup {
	String name = null ;
	long distance = 0 ;
	ArrayList items = null ;
}
