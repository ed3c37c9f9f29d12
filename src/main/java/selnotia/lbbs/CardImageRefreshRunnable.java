/*
 * Runnable that CardImageCallback posts to the card activity's handler after an avatar update.
 */
package selnotia.lbbs;

final class CardImageRefreshRunnable implements Runnable {
	final CardImageCallback owner;
	
    CardImageRefreshRunnable(CardImageCallback a) { 
        owner = a; 
    }

    @Override
    public final void run() {
    }
}
