package selnotia.widget;

import android.view.View;
import android.widget.Toast;

final class AudioPlayClickListener implements View.OnClickListener{
    final AudioPlayText text;
    
    AudioPlayClickListener(AudioPlayText audioPlayText){
        text = audioPlayText;
    }
    
    @Override
    public final void onClick(View v){
        // Plays or pauses only when the audio is playable; otherwise shows a toast.
        if(text.playable == true){
            text.togglePlay();
        } else {
            Toast.makeText(text.context, "语音内容为空", Toast.LENGTH_SHORT).show();
        }
    }
}
