/*
 * Runnable that copies the layout's current position into its progress bar whenever it runs.
 */
package selnotia.widget;

final class AudioProgressUpdater
    implements Runnable
{

    AudioProgressUpdater(AudioPlayLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        // The cast narrows position to int, so a larger value wraps.
        layout.progressBar.setProgress((int)layout.position);
    }

    final AudioPlayLayout layout;
}
