package unnamed;

import javax.microedition.lcdui.Image;

public final class CloudyCharacter
  extends CharacterUnit
{

  public final void init( Board d )
  {
    super.init( d );
    // The image is loaded only if init in the parent class left it unset.
    if ( image == null )
    {
      image = Assets.loadImage( "/c_cloudy.png" );
    }
  }

  /**
   * getImage returns a different picture from the one init stores in image, and calls
   * Assets.loadImage on every call.
   */
  public final Image getImage() { return Assets.loadImage( "/r_cloudy.png" ); }

  public final void onTimeout()
  {
    // Nothing fires without charges left, or while the unit is dead or frozen.
    if ( charges <= 0 || dead || frozen ) return;

    boolean valid = true;
    // An AI-steered unit fires only on a passed roll, when another unit's bomb under it puts it
    // in danger.
    if ( isPlayer )
    {
      valid = false;
      // An aggression of 100 or more always passes. Otherwise the shot passes with a chance of
      // aggression percent.
      if ( aggression >= 100 || Assets.random.nextInt(100) < aggression )
      {
        Bomb b = null;
        // The order of the checks matters. findStoneAt runs only when the cell cannot be occupied,
        // and b.owner is read only when a stone was found, so a null b is never dereferenced.
        if ( !canOccupy(gridX,gridY, false) && (b = board.findStoneAt(gridX,gridY)) != null && b.owner != this )
          valid = true;

        if ( valid ) idleCounter = 230;
      }
    }
    if ( valid )
    {
      // Each accepted shot stuns the unit for 230 ticks, which bombs and flames cannot hurt, and
      // uses up one charge.
      setDelay( 230 );
      --charges;
    }
  }

}
