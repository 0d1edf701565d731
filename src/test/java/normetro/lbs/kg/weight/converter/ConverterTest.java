package normetro.lbs.kg.weight.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConverterTest {

    private Converter launch() {
        ActivityController<Converter> controller = Robolectric.buildActivity(Converter.class).setup();
        controller.get().onWindowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void startShowsTheMainScreen() throws Exception {
        Converter activity = launch();
        EditText lbs = activity.findViewById(R.id.deceuro);
        System.out.println("lbs=" + lbs.getText() + " kg=" + ((EditText) activity.findViewById(R.id.decfranc)).getText()
            + " res=" + ((TextView) activity.findViewById(R.id.resultat)).getText()
            + " arrow=" + shadowOf(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
