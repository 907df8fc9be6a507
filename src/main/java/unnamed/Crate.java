package unnamed;

import javax.microedition.lcdui.Image;

public final class Crate
  extends TurretUnit
{

  public final void init( Board2 d )
  {
    super.init( d );
    // The image is loaded only if init in the parent class left it unset.
    if ( image == null )
    {
      image = Assets.loadImage( "/c_cloudy.png" );
    }
  }

  public final Image getImage() { return Assets.loadImage( "/r_cloudy.png" ); }

  public final void tickSpawn()
  {
    // Nothing fires without shots left, or while the unit is destroyed or disabled.
    if ( shotsLeft <= 0 || destroyed || disabled ) return;

    boolean valid = true;
    // When a target is required, fire only on a passed roll at another unit's bomb
    if ( needsTarget )
    {
      valid = false;
      // An accuracy of 100 or more always passes. Otherwise the shot passes with a chance of
      // accuracy percent.
      if ( accuracy >= 100 || Assets.random.nextInt(100) < accuracy )
      {
        Bomb b = null;
        if ( isInRange(col,row, false) && (b = board.bombAt(col,row)) != null && b.owner != this )
          valid = true;

        if ( valid ) flashTimer = 230;
      }
    }
    if ( valid )
    {
      // Each accepted shot starts a 230 countdown and uses up one shot.
      startCountdown( 230 );
      --shotsLeft;
    }
  }

}
