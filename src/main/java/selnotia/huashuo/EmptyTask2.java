package selnotia.huashuo;

/**
 * The run method does nothing; the task only keeps its callback referenced.
 */
final class EmptyTask2 implements Runnable {
	
	final TopicImageCallback ref;
	
	EmptyTask2(TopicImageCallback ref){
		this.ref = ref;
	}
	
	@Override
	public final void run() {
	}
}
