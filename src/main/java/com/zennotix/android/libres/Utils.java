/*
 * Builds one view per `ModuloModel` and appends the views, in list order, to a given
 * `LinearLayout`. For each item, the first switch picks a layout by type and the second fills its
 * text, image or web view. A click listener then opens the item's URL in an external viewer chosen
 * by type. The inflater, Picasso and activity launches all use the application context from
 * `LibresApp`.
 */
package com.zennotix.android.libres;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotix.android.libres.model.ModuloModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class Utils {

    static void loadModulos(LinearLayout parentView, ArrayList<ModuloModel> modulos) {
        LayoutInflater inflater = (LayoutInflater)LibresApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moduloView = null;
        Picasso picasso = Picasso.with( LibresApp.getAppContext() );

        for( final ModuloModel item : modulos ) {

            // `YOUTUBE`, `VIMEO` and `VIDEO` share the video layout. They differ only in how they
            // are filled and opened below.
            switch(item.getTipo()){
                case YOUTUBE:
                    case VIMEO:
                case VIDEO: moduloView = inflater.inflate(R.layout.item_video, null, false);
                    break;
                case AUDIO: moduloView = inflater.inflate(R.layout.item_audio, null, false);
                    break;
                case ENLACE: moduloView = inflater.inflate(R.layout.item_link, null, false);
                    break;
                case IMAGEN: moduloView = inflater.inflate(R.layout.item_image, null, false);
                    break;
                case IMG_LINK: moduloView = inflater.inflate(R.layout.item_link_image, null, false);
                    break;
                case TEXTO: moduloView = inflater.inflate(R.layout.item_text, null, false);
                    break;
                default:
                    break;
            }

            // Each branch below uses only some of these three views.
            final TextView text = (TextView) moduloView.findViewById(R.id.itemText);
            ImageView image = (ImageView) moduloView.findViewById(R.id.itemImage);
            WebView web = (WebView) moduloView.findViewById(R.id.itemWeb);

            switch(item.getTipo()){
                case TEXTO:
                    // The text is an HTML fragment wrapped in a page with inline CSS that styles
                    // links and turns list items into colored bullets. It is loaded with no base
                    // URL.
                    String htmlCode = "<html><head><style>a {text-decoration: none; color:#51bae7;}" +
                            "ul { list-style: none; padding: 0; margin: 0;}" +
                            "li { padding-left: 1em;  text-indent: -.7em;}" +
                            "li::before { content: \"• \"; color: #51bae7;}" +
                            "</style></head><body>" +
                            item.getText() + "</body></html>";
                    web.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
                    break;
                case YOUTUBE:
                    case VIMEO:
                    // Hosted videos show a thumbnail and caption, not the video itself.
                    picasso.load(item.getThumb()).into(image);
                    text.setText(item.getText());
                    break;
                case IMAGEN:
                    picasso.load(item.getUrl()).into(image);
                    // The caption is hidden when the text is null or empty, so the image stands
                    // alone.
                    if( item.getText() != null && !item.getText().isEmpty()) {
                        text.setVisibility(View.VISIBLE);
                        text.setText(item.getText());
                    } else text.setVisibility(View.GONE);
                    break;
                case IMG_LINK:
                    // Here the image address is taken from the item's text, and the caption is
                    // hidden.
                    picasso.load(item.getText()).into(image);
                    text.setVisibility(View.GONE);
                    break;
                // Reached by `VIDEO`, `AUDIO` and `ENLACE`, which show their text in bold.
                default:
                    text.setText(item.getText());
                    text.setTypeface(null, Typeface.BOLD);
            }

            moduloView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // `TEXTO` and `IMAGEN` match no case and leave the intent null, so tapping
                    // them does nothing.
                    switch(item.getTipo()){
                        // Local video and audio get an explicit MIME type so a media player is
                        // chosen. Links and hosted videos open with a plain `ACTION_VIEW`.
                        case VIDEO: intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(item.getUrl()), "video/mp4");
                            break;
                            case YOUTUBE:
                                case VIMEO:
                        case ENLACE:
                        case IMG_LINK:
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                            break;
                        case AUDIO: intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(item.getUrl()), "audio/mp3");
                            break;
                    }

                    if(intent != null) {
                        // Starting an activity from the application context rather than an
                        // activity requires `FLAG_ACTIVITY_NEW_TASK`.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LibresApp.getAppContext().startActivity(intent);
                    }
                }
            });

            parentView.addView(moduloView);
        }


    }
}
