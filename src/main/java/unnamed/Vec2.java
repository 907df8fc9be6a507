/*
 * Stores a 2D vector as both cartesian x and y and as a polar length and angle in degrees, and
 * keeps the two in step. setXY derives the length and an approximate angle; setLength and setPolar
 * set the polar side and recompute x and y with cos and sin. Angles are normalised into [0, 360).
 * UNIT is a shared, mutable instance.
 */
package unnamed;

public final class Vec2
{
  public static Vec2 UNIT = new Vec2();
 
  private double x, y;
  private double length;
  private double angle;
 
  public Vec2()
  {
    reset();
  }
 
  public final void reset()
  {
    x = 1;
    y = 0;
    length = 1;
    angle = 0;
  }
 
  public final void setXY( double x, double y )
  {
    this.x = x;
    this.y = y;
    this.length = Math.sqrt( this.x * this.x + this.y * this.y );
    // A zero vector keeps its previous angle.
    if ( this.length != 0 )
    {
      final double Pio4 = Math.PI / 4;
      final double _3Pio4 = 3 * Math.PI / 4;
      
      // Fast atan2 approximation in radians
      double a = 0, yAbs = Math.abs( this.y );
      // Piecewise-linear atan2: (1,1) gives π/4 exactly, (0,1) gives π/2, and (1,0.5) gives 30°
      // against a true 26.57°. The x < 0 branch covers 90° to 180°, and a negative y mirrors the
      // result.
      if ( this.x >= 0 ) a = Pio4 - Pio4 * ( (this.x - yAbs) / (this.x + yAbs) );
      else               a = _3Pio4 - Pio4 * ( (this.x + yAbs) / (yAbs - this.x) );
      if ( this.y < 0 ) a = -a;
      this.angle = Math.toDegrees( a );
      if ( -360<this.angle && this.angle<360 ) {}
      else this.angle %= 360;
      if ( this.angle < 0 ) this.angle += 360;
    }
  }
 
  public final void setLength( double length )
  {
    if ( length < 0 )
    {
      length = -length;
      this.angle += 180;
      if ( -360<this.angle && this.angle<360 ) {}
      else this.angle %= 360;
      if ( this.angle < 0 ) this.angle += 360;
    }
    this.length = length;
    updateCartesian();
  }
 
  public final void setPolar( double angle, double length )
  {
    if ( length < 0 )
    {
      length = -length;
      // A negative length flips the direction, so (45, -2) becomes angle 225 with length 2.
      angle += 180;
    }
    this.length = length;
    if ( -360<angle && angle<360 ) {}
    else angle %= 360;
    if ( angle < 0 ) angle += 360;
    this.angle = angle;
    updateCartesian();
  }
 
  private final void updateCartesian()
  {
    double rad = Math.toRadians( angle );
    x = Math.cos( rad ) * length;
    y = Math.sin( rad ) * length;
  }
 
  public final double getX() { return x; }
  public final double getY() { return y; }
}
