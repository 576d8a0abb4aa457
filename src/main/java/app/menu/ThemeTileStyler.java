/*
 * Styles LinearLayout tiles for a topic screen by picking background drawables by name from the
 * TopicItem's images. It adds "_completado" or "_bloqueado" variants when an Evaluation is
 * complete or locked, and sizes each tile from the width given at construction. Drawable names are
 * resolved at run time through ViewUtils.getDrawableId, and an id of 0 is treated as absent, so
 * several methods fall back to a plainer name. Medium and small tiles can also get a secondary
 * image, which animateBackground swaps in briefly on a repeating timer.
 */
package app.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import app.gameservices.TopicItem;
import app.keyboard.CharacterKeyboard;
import app.keyboard.ViewUtils;
import app.model.Evaluation;

public class ThemeTileStyler {
    private int totalHeight;
    private int totalWidth;
    private int smallTileHeight;
    private int gapSize;
    private int largeTileHeight;
    private int mediumTileHeight;
    private TopicItem theme;
    private Context context;
    private int currentIndex;
    private String suffix;
    /**
     * Read by TopicListActivity.computeLayoutSizes, which divides the column width by columnCount
     * plus two to get the text width.
     */
    public static int	columnCount = 3;					// Columnas para los temas que se visualizar√°n
    int selectedStyle;
    int completedStyle;
    int blockedStyle;
    int currentStyle;
    int wrongStyle;
    int extraStyle;
    int partialStyle;
    int	lastStyle;


    /**
     * Only w drives the sizes, all by integer division: with w = 600 the small height is 100,
     * medium 60, gap 24 and large 30 pixels.
     */
    public ThemeTileStyler(Context context, TopicItem theme, int w, int h) {
        this.context=context;
        this.theme=theme;
        this.totalWidth=w;
        this.totalHeight=h;
        this.selectedStyle=-1;
        this.completedStyle=-1;
        this.blockedStyle=-1;
        this.currentStyle=-1;
        this.wrongStyle=-1;
        this.extraStyle=-1;
        this.partialStyle=-1;
        this.lastStyle=-1;
        this.suffix="";

        this.smallTileHeight=w/6;
        this.mediumTileHeight=w/10;
        this.gapSize=w/25;
        this.largeTileHeight=w/20;
    }

    public int getGapSize() {
        return this.gapSize;
    }

    /* Formatea un boton (tile)
     * El fondo corresponde al tema actual
     */
    public void applyMediumStyle(Evaluation theme, LinearLayout bt) {

        // The drawable name is the medium tile image plus a number from ViewUtils.randomInt, so each tile may
        // get a different variant.
        int	found=ViewUtils.randomInt(this.theme.getMediumTileVariants(),1);
        String code=(this.theme.getMediumTileImage())+found;
        // The completed suffix is added only when such a drawable exists, so topics without one
        // keep the plain variant. The Evaluation parameter hides the theme field: completion comes
        // from it, image names from the TopicItem.
        if(theme.isComplete()&&ViewUtils.getDrawableId(context, code+"_completado")>0){
            code+="_completado";
        }
        int resId=ViewUtils.getDrawableId(context, code);
        bt.setBackgroundResource(resId);
        // Every tile spans the full width given at construction; only the height differs by style.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.totalWidth,mediumTileHeight);
        bt.setLayoutParams(params);
        // A non-empty detail name turns on the alternating background between the chosen tile
        // image and that drawable.
        if(!this.theme.getDetail().equals("")){
            int resIdSec=ViewUtils.getDrawableId(context, this.theme.getDetail());
            animateBackground(bt, resId, resIdSec);
        }
    }

    /* Formatea un boton de tamano intermedio (tile)
     * El fondo corresponde al tema actual (el primero si esta inhabilitado)
     */
    public void applySmallStyle(Evaluation theme, LinearLayout bt, boolean inhabilitado) {

        // Same naming rule as the medium tile, but built from the small tile image and its
        // variants.
        int	found=ViewUtils.randomInt(this.theme.getSmallTileVariants(),1);
        String code=this.theme.getSmallTileImage()+found;
        // A disabled tile always uses variant 1, replacing the random pick, so its name is the
        // small image name followed by 1.
        if(inhabilitado) {
            code=this.theme.getSmallTileImage()+1;
        }
        if(theme.isComplete()&&ViewUtils.getDrawableId(context, code+"_completado")>0){
            code+="_completado";
        }
        int resId=ViewUtils.getDrawableId(context, code);
        bt.setBackgroundResource(resId);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.totalWidth,smallTileHeight);
        bt.setLayoutParams(params);
        // Unlike the medium tile, the secondary image here is named by getCode().
        if(!this.theme.getCode().equals("")){
            int resIdSec =ViewUtils.getDrawableId(context, this.theme.getCode());
            animateBackground(bt, resId, resIdSec);
        }
    }

    /* Formatea un boton con el icono bajo segun su estado
     *
     */
    public void applyLockedStyle(Evaluation theme,LinearLayout bt,boolean starred) {
        // Locked wins over completed: a starred tile gets "_bloqueado" even if its evaluation is
        // complete. This local suffix hides the field of the same name.
        String suffix = "";
        if (starred) {
            suffix = "_bloqueado";
        } else if (theme.isComplete()) {
            suffix = "_completado";
        }
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.totalWidth,largeTileHeight);
        bt.setLayoutParams(params);
        int themeId= ViewUtils.getDrawableId(context, "iconos_elige_tema_bajo" + suffix);
        // If no drawable carries the suffix, getDrawableId gives 0 and the unsuffixed icon is used
        // instead.
        if(themeId==0){
            themeId= ViewUtils.getDrawableId(context, "iconos_elige_tema_bajo");
        }
        bt.setBackgroundResource(themeId);
    }

    /* Formatea un boton con el icono alto y la imagen de la etiqueta
     *
     */
    public void applyIconStyle(LinearLayout bt, Evaluation theme, String label, boolean starred) {
        String suffix = "";
        if (starred) {
            suffix = "_bloqueado";
        } else if (theme.isComplete()) {
            suffix = "_completado";
        }
        int resId= ViewUtils.getDrawableId(context, "iconos_elige_tema_alto" + suffix);
        if(resId==0) {
            resId = ViewUtils.getDrawableId(context, "iconos_elige_tema_alto");
        }
        bt.setBackgroundResource(resId);
        String iconName= ViewUtils.mapLabelImageName(label);
        int iconId= ViewUtils.getDrawableId(context, iconName);
        // When the mapped label image is missing, the label is logged and ViewUtils.labelName
        // gives a second name to try. If that also yields 0, no icon child is added and the tile
        // keeps only its background.
        if (iconId==0) {
            System.out.println("Falta "+label+"    en el fichero - "+iconName+" -");
            iconName= ViewUtils.labelName(label);
            iconId= ViewUtils.getDrawableId(context, iconName);
        }
        if(iconId>0){
            LinearLayout icon=new LinearLayout(context);
            icon.setLayoutParams(new LinearLayout.LayoutParams(this.totalWidth,this.smallTileHeight));
            icon.setGravity(Gravity.CENTER_HORIZONTAL);
            icon.setBackgroundResource(iconId);
            bt.addView(icon);
        }
        // Size is set after the icon child is added; the tile and its icon both use the small tile
        // height.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.totalWidth,this.smallTileHeight);
        bt.setLayoutParams(params);
    }

    /* Formatea un boton con el icono alto y la etiqueta como texto
     *
     */
    public void applyTextStyle(LinearLayout rhomb, CharacterKeyboard adapted, Evaluation theme, String letter, boolean starred) {
        String suffix = "";
        if (starred) {
            suffix = "_bloqueado";
        } else if (theme.isComplete()) {
            suffix = "_completado";
        }
        int resId= ViewUtils.getDrawableId(context, "iconos_elige_tema_alto" + suffix);
        // No fallback here: with no drawable for the suffixed name, the existing background is
        // left as it is. The letter is then drawn into the tile by CharacterKeyboard.
        if(resId>0){
            rhomb.setBackgroundResource(resId);
        }
        adapted.buildLayout(rhomb, letter, null);
    }

    /* Alterna periodicamente entre las dos imagenes de fondo
     *
     */
    public void animateBackground(LinearLayout background, int primary, int secondary) {
        // A rotation from 0 to 0 degrees leaves the view still. It serves only as a repeating
        // timer whose repeat callback swaps backgrounds.
        final RotateAnimation anim = new RotateAnimation (0.0f, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        int duration= ViewUtils.randomInt(5000, 3000);
        anim.setDuration(duration);
        anim.setFillAfter (true);
        anim.setRepeatCount (ValueAnimator.INFINITE);

        anim.setAnimationListener (new AnimationListener ()
        {
            // Starts true so that the first repeat flips it to false and shows the secondary
            // image.
            boolean fadeBack=true;

            @Override
            public void onAnimationEnd (Animation arg0) {}

            @Override
            public void onAnimationRepeat (Animation arg0) {
                // Sequence: the start shows primary. The first repeat shows secondary and cuts the
                // next cycle to 500 ms. The next repeat restores primary with the random duration,
                // and this alternates without end.
                fadeBack=!fadeBack;
                if(fadeBack){
                    background.setBackgroundResource(primary);
                    anim.setDuration(duration);
                }
                else{
                    background.setBackgroundResource(secondary);
                    anim.setDuration(500L);
                }
            }

            @Override
            public void onAnimationStart (Animation arg0) {
                background.setBackgroundResource(primary);
            }

        });
        background.setAnimation (anim);
    }

    public void setCurrentIndex(int position) {
        this.currentIndex=position;
    }
}
