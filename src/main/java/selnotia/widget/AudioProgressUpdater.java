package selnotia.widget;

final class AudioProgressUpdater
    implements Runnable
{

    AudioProgressUpdater(AudioPlayLayout audioplaylayout)
    {
        layout = audioplaylayout;
    }

    @Override
    public final void run()
    {
        layout.progressBar.setProgress((int)layout.position);
    }

    final AudioPlayLayout layout;
}
