/*
 * Runs a shop scene as a small state machine held in screenState: a three-entry menu, a pet list
 * and pet detail, and an item list and item detail. loadResources must run first. It loads the
 * images and item descriptions, enters the menu and calls layout, which sizes the one shared
 * viewport for whichever state is current. handlePointerReleased turns taps into the same command
 * codes that handleCommand takes from keys (12 up, 13 down, 18 open or order, 19 order, 20 back,
 * 17 back or leave). Each detail state renders its content once into an off-screen image, which
 * paint then draws at the viewport's scroll offset. Ordering opens a dialog with the buy label of
 * the chosen row.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PetShopScreen
  extends Core.Scene
{
  /**
   * One viewport serves every state. On each state change, layout or a build method resets its
   * bounds and content height, and its scroll offset places all list rows and detail images.
   */
  private Core.Viewport menu=null;
  private Image backIcon=null, checkIcon=null;
  private PanelFrame background=null;
  private GameContext owner=null;
  private Image focusIcon=null;
  private byte itemCount=0;
  private Image textboxImage=null;
  private Image[] itemIcons=null;
  private byte selectedItem=0;
  /**
   * Row pitch of the three-entry menu; layout changes it to 35 on short screens. listTop is the y
   * where layout places the vertically centred menu.
   */
  private short itemHeight = 45;
  private short listTop = 0;

  private Image[] petIcons=null;
  private String[] petNames=null;
  private String[] petPriceTexts=null;
  private byte petCount=0;
  private byte selectedPet=0;
  /**
   * Pet rows are a fixed 50 pixels apart; petListTop is set by layout in the same way as listTop.
   */
  private short petRowHeight = 50;
  private short petListTop=0;
  private Image petDetailImage=null;
  private short detailTop=0;
  /**
   * One buy label and one price per pet, indexed by the selected pet, so each array needs at least
   * petCount (6) entries.
   */
  public static String[] petBuyLabels = {"8x55", "8x55", "8x55", "8x55", "8x55", "8x55"};
  public static String[] petPriceLabels = {"5000", "5000", "5000", "5000", "5000", "5000"};
  
  private Image[] foodIcons = null; 
  /**
   * itemLines holds the first wrapped line of each itemDescs entry, with "..." added when text was
   * cut. layout rebuilds it each time the item list is shown.
   */
  private String[] itemLines = null;
  private String[] itemDescs = null;
  private byte itemRowCount = 0;
  private byte selectedItemRow = 0;
  private short itemRowHeight = 50;
  private short itemListTop = 0;
  private Image itemDetailImage = null;
  private short itemDetailTop = 0;
  // Thirteen entries: the last item row cannot be ordered, so it has no buy label and no price.
  public static String[] itemBuyLabels = {"8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55", "8x55"};
  public static String[] itemPriceLabels = {"5000", "5000", "5000", "5000", "5000", "5000", "5000", "5000", "5000", "5000", "5000", "5000", "5000"};

  private byte screenState=-1; // 1=menu, 2=pet list, 3=pet detail, 4=item list, 5=item detail
  /**
   * Counts paints while a message blinks above the bottom bar. showMessage sets it to 72, and
   * paint decrements it once per call.
   */
  private byte messageTimer=0;
  private String messageText=null;
  public final void loadResources()
  {
    // parent is cast to GameContext here; getOwner returns it to other classes.
    Core.Display.app.prepare();
    this.owner = (GameContext)parent;
    this.menu = new Core.Viewport(Core.Display.width, 0, 2);
    this.menu.setListener(null);
    // A failing image load is printed and skipped, so the icons after it stay null.
    try
    {
      this.focusIcon = Image.createImage("/img/focusmenu.png");
      // Three menu entries. Their order gives the indexes onSelect acts on: 0 leaves, 1 opens
      // pets, 2 opens items.
      String[] names = new String[]{
        "t_ichoitiep",
        "t_ishoppet",
        "t_iitem"
      };
      byte len = (byte)names.length;
      this.itemCount = len;
      this.itemIcons = new Image[len];
      for ( byte i = 0; i < len; i++ )
      {
        this.itemIcons[i] = Image.createImage("/img/"+names[i]+".png");
      }
      this.textboxImage = Image.createImage("/img/textbox.png");
      this.backIcon = Image.createImage("/img/bt_back.png");
      this.checkIcon = Image.createImage("/img/bt_check.png");
    }
    catch (Exception exception) {exception.printStackTrace();}
    
    this.background = new PanelFrame();
    this.background.loadImages();
    this.background.setSize(Core.Display.width, Core.Display.height);
    loadPetImages(); 
    try
    {
      // Fourteen item rows: item.dat must split into at least 14 CRLF-separated lines, and
      // Assets.itemImages must hold at least 14 images, because the item list and item detail
      // index both arrays by row.
      this.itemRowCount = 14;
      this.foodIcons = Assets.itemImages;
      this.selectedPet = 0;
      this.itemLines = new String[this.itemRowCount];
      try
      {
        // If decoding fails, itemDescs stays null and the item states cannot be laid out.
        this.itemDescs = TextUtil.split(new String(Assets.readBytes("/dat/item.dat"), "UTF-8"), "\r\n");
      }
      catch (UnsupportedEncodingException exception2)
      {
        exception2.printStackTrace();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    
    this.screenState = 1;
    layout();
  }

  public final void update()
  {
    menu.update();
  }

  public final void paint( Graphics g )
  {
    background.paint( g );
    if (screenState == 1)
    {
      short itemX = (short)(Core.Display.width >> 1);
      short listY = (short)(menu.getScrollY());
      // Clips to the band between the 51-pixel header (19 + 32) and the 19-pixel bottom bar; on a
      // 320-pixel screen that is y 51 to 301.
      g.setClip(0, 19 + 32, Core.Display.width, Core.Display.height - (19 + 32) - 19);
      for (int i=0; i<itemCount; ++i)
      {
        // The anchor 0x11 is HCENTER|TOP and 0x03 is HCENTER|VCENTER, so each icon is centred 13
        // pixels into its textbox.
        g.drawImage(textboxImage, itemX, listY, 0x11);
        g.drawImage(itemIcons[i], itemX, listY+13,0x03);
        listY += itemHeight;
      }
      // The focus marker sits 70 pixels left of centre, at the selected row's offset from the
      // scroll position, so it moves with the list.
      g.drawImage(focusIcon, itemX-70, menu.getScrollY()+itemHeight*selectedItem, 0x11);
    }
    else if (screenState == 2)
    {
      short baseY = (short)(menu.getScrollY());
      short topLimit = (short)(19 + 32);
      short bottomLimit = (short)(Core.Display.height - 19);
      g.setClip( 0,topLimit,Core.Display.width,Core.Display.height-topLimit-19 );
      for (int i=0; i<petCount; ++i)
      {
        // A row is drawn only when it can overlap the clip. With topLimit 51 and 50-pixel rows,
        // its top must lie between 1 and bottomLimit - 1.
        if ( baseY >= topLimit-petRowHeight && baseY < bottomLimit )
        {
          g.drawImage( petIcons[i],50,baseY, 0x14 );
          drawText( g, petNames[i],80,baseY+2, 0x0,0xffffff );
        }
        baseY += petRowHeight;
      }
      g.drawImage( focusIcon, 25, menu.getScrollY()+selectedPet*petRowHeight, 0x14 );
      // The back icon is drawn after the clip is reset, so it can sit in the bottom bar. 0x28 is
      // BOTTOM|RIGHT, 5 pixels in from the corner.
      resetClip( g );
      g.drawImage( backIcon,Core.Display.width-5,Core.Display.height-5, 0x28 );
    }
    else if (screenState == 3)
    {
      short scrollY = (short)(menu.getScrollY());
      g.setClip( 0,(19 + 32),Core.Display.width,Core.Display.height-(19 + 32)-19 );
      g.drawImage( petDetailImage,0,scrollY,0 );
      resetClip( g );
      // The check icon is anchored BOTTOM|LEFT (0x24) in the corner where pointer area 0 sends
      // command 19.
      g.drawImage( checkIcon,5,Core.Display.height-5, 0x24 );
      g.drawImage( backIcon,Core.Display.width-5,Core.Display.height-5, 0x28 );
    }
    else if (screenState == 4)
    {
      short baseY = (short)(menu.getScrollY());
      short topLimit = (short)(19 + 32);
      short bottomLimit = (short)(Core.Display.height - 19);
      g.setClip(0, (19 + 32), Core.Display.width, Core.Display.height - (19 + 32) - 19);
      for (int i = 0; i < this.itemRowCount; ++i)
      {
        if (baseY >= topLimit - this.itemRowHeight && baseY < bottomLimit)
        {
          // foodIcons and itemLines are both indexed by row, so each must have itemRowCount
          // entries.
          g.drawImage(this.foodIcons[i], 45, baseY, 0x14);
          drawText(g, this.itemLines[i], 75, baseY + 2, 0x0, 0xffffff); 
        }
        baseY += this.itemRowHeight;
      }
      g.drawImage(focusIcon, 20, menu.getScrollY() + this.selectedItemRow * this.itemRowHeight, 0x14);
      resetClip(g);
      g.drawImage(backIcon, Core.Display.width - 5, Core.Display.height - 5, 0x28);
    }
    else if (screenState == 5)
    {
      short scrollY = (short) (menu.getScrollY());
      g.setClip(0, (19 + 32), Core.Display.width, Core.Display.height - (19 + 32) - 19);
      g.drawImage(this.itemDetailImage, 0, scrollY, 0x0);
      resetClip(g);
      
      // The last item row has no check button; handleCommand refuses to order it as well.
      if ( this.selectedItemRow < this.itemRowCount - 1 )
      {
        g.drawImage(checkIcon, 5, Core.Display.height - 5, 0x24);
      }
      g.drawImage(backIcon, Core.Display.width - 5, Core.Display.height - 5, 0x28);
    }
    
    if (messageTimer > 0 && messageText != null)
    {
      // Blinks by the remainder of the timer before its decrement. From 72, the values 72 to 70
      // (remainders 2, 1, 0) are hidden and 69 to 63 are shown, so each group of ten paints shows
      // the text seven times.
      if ( messageTimer-- % 10 > 2 )
        drawTitle( g,messageText,Core.Display.width>>1,Core.Display.height-19-15, 0x02,0xff0000 );
    }
  }

  public final void releaseResources()
  {
    // A state of -1 makes the pointer handlers return early until loadResources runs again.
    screenState = -1; 
    if (background != null) { background.release(); background = null; }
    if (menu != null) {menu.release();menu = null;}
    backIcon=null;
    checkIcon=null;
    focusIcon=null;
    itemIcons=null;
    textboxImage=null;
    petIcons=null;
    petNames=null;
    petPriceTexts=null;
    petDetailImage=null;
    foodIcons = null;
    itemLines = null;
    itemDescs = null;
    itemDetailImage = null;
  }

  private void loadPetImages()
  {
    try
    {
      // The pet count is fixed at six, with icons ic_pet1 to ic_pet6. petCount is set before the
      // loads, so a failed load leaves a null icon but the count stays at 6.
      byte len = 6;
      this.petCount = len;
      this.petIcons = new Image[len];
      for (byte i=0; i<len; ++i)
      {
        this.petIcons[i] = Image.createImage("/img/ic_pet"+(i+1)+".png");
      }
      this.selectedPet = 0;
    }
    catch (Exception exception) {exception.printStackTrace();}
  }

  /**
   * Renders one pet's detail into petDetailImage, as wide as the frame: a black fill tiled with
   * the frame's middle strip, then the name, then the icon, then the wrapped text. It then centres
   * the image vertically in the viewport.
   */
  private void buildPetDetail( int idx )
  {
    short imgWidth = (short)this.background.width;
    int nameH = Core.Display.app.titleFont.lineHeight;
    int iconH = this.petIcons[idx].getHeight();
    int descH = Core.Display.app.textFont.lineHeight;
    String priceLabel = "gi\u00e1";
    // The pet's text from pet.dat is followed by its petPriceLabels entry in parentheses, wrapped
    // to the image width minus 60.
    String[] descLines = Core.Display.app.textFont.wrap( petPriceTexts[idx]+" ("+priceLabel+" "+petPriceLabels[idx]+ "\u0111)",imgWidth-60);
    // Height is name line, 10-pixel gap, icon, 10-pixel gap, and one line height per wrapped line.
    short detailH = (short)(nameH+10+iconH+10+descH*descLines.length);
    this.petDetailImage = Image.createImage(imgWidth, detailH);
    Graphics imgG = this.petDetailImage.getGraphics();
    imgG.setColor(0x0);
    imgG.fillRect( 0,0,imgWidth,detailH );
    // Tile the frame's middle strip down the whole image
    {
      int ph = this.background.midLeft.getHeight();
      Image strip = this.background.createMidStrip();
      // Copies of the strip are stacked at steps of midLeft's height, centred horizontally, until
      // they pass the image bottom.
      for (int y=0; y<detailH; y+=ph)
      {
        imgG.drawImage( strip,(imgWidth>>1),y,0x11 );
      }
    }
    // Name, icon, then the wrapped description
    drawTitle( imgG, this.petNames[idx],(imgWidth>>1),0, 0x02,0x0 );
    imgG.drawImage( this.petIcons[idx],(imgWidth>>1),nameH+10, 0x11 );
    {
        int dy = nameH+10+iconH+10;
        for ( int i = 0; i < descLines.length; ++i )
        {
            // Text lines start at x 25 (0x19) and move down one line height each.
            drawText( imgG, descLines[i],0x19,dy, 0x0,0xffffff );
            dy += descH;
        }
    }
    // Centres the image between header and bottom bar, or pins it to y 51 when taller. For
    // example, height 320 and detailH 200 give 51 + ((320 - 70 - 200) >> 1) = 76.
    this.detailTop = (short)(19+32+((Core.Display.height-(19+32)-19-detailH)>>1));
    if (this.detailTop < 19+32) this.detailTop = 19+32;
    this.menu.setBounds(0,this.detailTop, Core.Display.width, Core.Display.height-(19+32)-19);
    this.menu.contentHeight = detailH;
    // Each opened detail starts scrolled to its top.
    this.menu.scrollTo(0,0);
  }

  /**
   * Builds the item detail like buildPetDetail, but with no name line: the icon is at the top and
   * the text starts iconH + 10 below it.
   */
  private void buildItemDetail( int idx )
  {
    short imgWidth = (short)this.background.width;
    int iconH = this.foodIcons[idx].getHeight();
    int lineH = Core.Display.app.textFont.lineHeight;
    String[] descLines;
    // Row 13 lies past the end of both label arrays, so it shows its description without a price.
    if (idx < this.itemPriceLabels.length)
    {
        descLines = Core.Display.app.textFont.wrap(this.itemDescs[idx] + " (gi\u00e1 " + this.itemPriceLabels[idx] + "\u0111)", imgWidth - 60);
    }
    else
    {
        descLines = Core.Display.app.textFont.wrap(this.itemDescs[idx], imgWidth - 60);
    }
    short detailH = (short)(iconH + 10 + lineH * descLines.length);
    this.itemDetailImage = Image.createImage(imgWidth, detailH);
    Graphics imgG = this.itemDetailImage.getGraphics();
    imgG.setColor(0x0);
    imgG.fillRect(0, 0, imgWidth, detailH);
    // Tile the frame's middle strip down the whole image
    {
      int ph = this.background.midLeft.getHeight();
      Image strip = this.background.createMidStrip();
      for (int y=0; y<detailH; y+=ph)
      {
        imgG.drawImage(strip, (imgWidth>>1), y, 0x11);
      }
    }
    imgG.drawImage(this.foodIcons[idx], (imgWidth>>1), 0, 0x11);
    {
        int dy = iconH + 10;
        for (int i = 0; i < descLines.length; ++i)
        {
            drawText(imgG, descLines[i], 0x19, dy, 0x0, 0xffffff);
            dy += lineH;
        }
    }
    // Uses the same centring as the pet detail, with the same clamp to y 51.
    this.itemDetailTop = (short)((19 + 32) + ((Core.Display.height - (19 + 32) - 19 - detailH) >> 1));
    if (this.itemDetailTop < (19 + 32)) this.itemDetailTop = (19 + 32);
    this.menu.setBounds(0, this.itemDetailTop, Core.Display.width, Core.Display.height - (19 + 32) - 19);
    this.menu.contentHeight = detailH;
    this.menu.scrollTo(0, 0);
  }

  public final void handlePointerPressed( int mode, int x, int y )
  {
    // A non-positive state means the scene is not loaded, or already released.
    if (screenState <= 0) return;
    // Only mode -1 presses reach the viewport; modes 0 and 1 act as buttons on release.
    if (mode == -1)
    {
      menu.pointerPressed(x, y);
    }
  }

  public final void handlePointerDragged( int x, int y )
  {
    if (screenState <= 0) return;
    menu.pointerDragged(x, y);
  }

  public final void handlePointerDrag( int mode, int x, int y, int dx, int dy, int dt )
  {
    if (screenState <= 0) return;
    if (mode == -1)
    {
      menu.pointerReleased(x, y, dx, dy, dt);
    }
  }

  /**
   * Re-sizes the background and reconfigures the viewport for the current state. The detail states
   * rebuild their images here, which also scrolls them back to the top.
   */
  public final void layout()
  {
    if (screenState == 1)
    {
      background.setSize(Core.Display.width, Core.Display.height);
      // Menu rows shrink from 45 to 35 pixels when the height is 280 or less.
      itemHeight = (short)(height > 280 ? 45 : 35);
      short listH = (short)(itemCount*itemHeight);
      // Example: display height 320 and three 45-pixel rows give listH 135 and listTop 51 + (115
      // >> 1) = 108.
      listTop = (short)(19+32+((Core.Display.height-(19+32)-19-listH)>>1));
      if (listTop < 19+32) listTop = 19+32;
      menu.setBounds(0,listTop,Core.Display.width,Core.Display.height-(19+32)-19);
      menu.contentHeight = listH;
    }
    else if (screenState == 2)
    {
      background.setSize(Core.Display.width, Core.Display.height);
      short listH = (short)(petCount*petRowHeight);
      petListTop = (short)(19+32+((Core.Display.height-(19+32)-19-listH)>>1));
      if (petListTop < 19+32) petListTop = 19+32;
      menu.setBounds(0,petListTop, Core.Display.width, Core.Display.height-(19+32)-19);
      menu.contentHeight = listH;
    }
    else if (screenState == 3)
    {
      background.setSize(Core.Display.width, Core.Display.height);
      buildPetDetail( selectedPet );
    }
    else if (screenState == 4) 
    {
      for (int i = 0; i < this.itemRowCount; ++i)
      {
        // Keeps only the first line wrapped to the display width minus 110. A shorter result means
        // text was cut, so "..." is appended.
        this.itemLines[i] = Core.Display.app.textFont.wrap(this.itemDescs[i], Core.Display.width - 110)[0];
        if (this.itemLines[i].length() < this.itemDescs[i].length())
        {
          this.itemLines[i] += "...";
        }
      }
      background.setSize(Core.Display.width, Core.Display.height);
      short listH = (short) (this.itemRowCount * this.itemRowHeight);
      this.itemListTop = (short) ((19 + 32) + ((Core.Display.height - (19 + 32) - 19 - listH) >> 1));
      if (this.itemListTop < (19 + 32)) this.itemListTop = (19 + 32);
      this.menu.setBounds(0, this.itemListTop, Core.Display.width, Core.Display.height - (19 + 32) - 19);
      this.menu.contentHeight = listH;
    }
    else if (screenState == 5) 
    {
      background.setSize(Core.Display.width, Core.Display.height);
      buildItemDetail(this.selectedItemRow);
    }
  }

  public final void registerAreas()
  {
    // Registers areas 0 and 1 as 40-pixel zones at the bottom-left and bottom-right corners.
    // handlePointerReleased receives them as mode 0 (check) and mode 1 (back).
    Core.PointerInput.addArea( 0, 0,Core.Display.height-40, 0x28,40 );
    Core.PointerInput.addArea( 1, Core.Display.width-40,Core.Display.height-40, 0x28,40 );
  }

  public final void handlePointerReleased( int mode, int x, int y )
  {
    if (screenState == 1)
    {
      short itemX = (short)(Core.Display.width >> 1);
      // Accepts x from 82 left of centre to 32 right of it; on a 240-wide screen that is 38 to
      // 152.
      if ( x < itemX-82 || x>itemX+82-50 ) return;
      // The lower bound is inclusive, so a tap on the bottom edge yields idx == itemCount, which
      // the check below rejects.
      if ( y<listTop || y>listTop+itemCount*itemHeight ) return;
      short idx = (short)(menu.toContentY(y)/itemHeight);
      // A first tap selects a row, and a second tap on the same row opens it.
      if ( idx == selectedItem ) handleCommand( 18 );
      else
      {
        if (idx >= itemCount) return;
        selectedItem = (byte)idx;
        // Keeps the row in view with a 20-pixel margin above and below.
        menu.ensureVisible(idx*itemHeight-20,itemHeight+40);
      }
    }
    else if (screenState == 2)
    {
      if ( mode == 1 ) handleCommand(20);
      else if ( mode == -1 )
      {
    short lx = 20;
    short rx = (short)(Core.Display.width-80);
    if ( x < lx || x > rx ) return;
    if ( y < petListTop || y > petListTop+petCount*petRowHeight ) return;
    // toContentY converts the screen y to a list offset, so the row index holds after scrolling.
    short idx = (short)(menu.toContentY(y)/petRowHeight);
    if ( idx == selectedPet ) handleCommand( 18 );
    else
    {
      if (idx >= petCount) return;
      selectedPet = (byte)idx;
      menu.ensureVisible(idx*petRowHeight-20,petRowHeight+40);
    }
      }
    }
    else if (screenState == 3)
    {
      // Pointer area 0 (bottom-left check) orders and area 1 (bottom-right back) returns.
      if ( mode == 0 ) handleCommand( 19 );
      else if ( mode == 1 ) handleCommand( 20 );
    }
    else if (screenState == 4)
    {
      if ( mode == 1 ) handleCommand( 20 );
      else if ( mode == -1 )
      {
    short sx = 20;
    short ex = (short)(Core.Display.width-80);
    if ( x < sx || x > ex ) return;
    if ( y < itemListTop || y > itemListTop + this.itemRowCount * this.itemRowHeight ) return;
    short idx = (short)(menu.toContentY(y) / this.itemRowHeight);
    if ( idx == this.selectedItemRow ) handleCommand( 18 );
    else
    {
      if (idx >= this.itemRowCount) return;
      this.selectedItemRow = (byte)idx;
      menu.ensureVisible(idx * this.itemRowHeight - 20, this.itemRowHeight + 40);
    }
      }
    }
    else if (screenState == 5)
    {
      if ( mode == 0 ) handleCommand( 19 );
      else if ( mode == 1 ) handleCommand( 20 );
    }
  }

  public final void handleCommand( int cmd )
  {
    if (screenState == 1)
    {
      switch (cmd)
      {
      // In the menu, 17 forces entry 0, which leaves the shop.
      case 17:
        this.selectedItem = 0;
        onSelect();
        break;
      case 18:
        if (this.selectedItem < 0) break;
        onSelect();
        break;
      case 12:
        if (this.selectedItem > 0) --this.selectedItem;
        break;
      case 13:
        if (this.selectedItem < itemCount-1) ++this.selectedItem;
        break;
      }
      // Skipped for keys 17 and 18, which change state or leave the scene. Every other key keeps
      // the selected row in view.
      if ( cmd != 17 && cmd != 18 )
      {
        menu.ensureVisible(selectedItem*itemHeight,itemHeight);
      }
    }
    else if (screenState == 2)
    {
      switch (cmd)
      {
      case 17:
      case 20:
        // layout re-bounds the viewport for the menu before it is scrolled to the top.
        screenState = 1;
        layout();
        menu.scrollTo(0,0);
        break;
      case 18:
        if (selectedPet < 0) return;
        screenState = 3;
        // buildPetDetail sets the viewport's bounds and scroll itself, which is why ensureVisible
        // below is skipped for 18.
        buildPetDetail( selectedPet );
        break;
      case 12:
        if (selectedPet > 0) --selectedPet;
        break;
      case 13:
        if (selectedPet < petCount-1) ++selectedPet;
        break;
      }
      if ( cmd != 18 )
      {
        menu.ensureVisible(selectedPet*petRowHeight,petRowHeight);
      }
    }
    else if (screenState == 3)
    {
      switch (cmd)
      {
      case 17:
      case 20:
        screenState = 2;
        layout();
        // Returns to the list scrolled so the selected pet's row sits at the top of the content.
        menu.scrollTo(0,selectedPet*petRowHeight);
        break;
      case 18:
      case 19:
        // The dialog gets a title built from ResultScreen.messagePrefix and gameCode, the pet's
        // buy label, and two tasks built from this screen; the first task also takes the pet
        // index.
        byte orderPet = selectedPet;
    final PetShopScreen thiz0 = this;
    Core.Dialog.show( ResultScreen.messagePrefix+" KH "+ResultScreen.gameCode,
        petBuyLabels[orderPet], 
          new InitTask( thiz0, orderPet ),
          new ShowEncodedMessageTask2( thiz0 ) );
    break;
      case 12:
        // In a detail state, up and down scroll the image instead of moving a selection.
        menu.scrollUp();
        break;
      case 13:
        menu.scrollDown();
        break;
      }
    }
    else if (screenState == 4)
    {
      switch (cmd)
      {
      case 17:
      case 20:
        screenState = 1;
        layout();
        menu.scrollTo(0,0);
        break;
      case 18:
        if (this.selectedItemRow < 0) return;
        screenState = 5;
        buildItemDetail(this.selectedItemRow);
        break;
      case 12:
        if (this.selectedItemRow > 0) --this.selectedItemRow;
        break;
      case 13:
        if (this.selectedItemRow < this.itemRowCount - 1) ++this.selectedItemRow;
        break;
      }
      if ( cmd != 18 )
      {
        menu.ensureVisible(this.selectedItemRow * this.itemRowHeight, this.itemRowHeight);
      }
    }
    else if (screenState == 5)
    {
      switch (cmd)
      {
      case 17:
      case 20:
        screenState = 4;
        layout();
        menu.scrollTo(0,this.selectedItemRow * this.itemRowHeight);
        break;
      case 18:
      case 19:
        // The last row cannot be ordered, so 18 and 19 do nothing there.
        if (this.selectedItemRow < this.itemRowCount - 1)
        {
          byte orderItem = this.selectedItemRow;
          final PetShopScreen thiz1 = this;
          Core.Dialog.show(ResultScreen.messagePrefix + " KH " + ResultScreen.gameCode,
              this.itemBuyLabels[orderItem],
              new SpawnItemTask(thiz1, orderItem),
              new ShowEncodedMessageTask(thiz1));
        }
        break;
      case 12:
        menu.scrollUp();
        break;
      case 13:
        menu.scrollDown();
        break;
      }
    }
  }

  /**
   * Acts on the chosen menu entry. Entry 0 tears the scene down, while entries 1 and 2 only switch
   * state and lay out again.
   */
  private void onSelect()
  {
    switch (selectedItem)
    {
      case 0: // Leave the shop
        // The background is released and nulled here, so releaseResources' null check skips
        // releasing it a second time.
        background.release(); background = null; 
        petDetailImage=null; petIcons=null;
        itemDetailImage=null; foodIcons=null;
        close();
        Core.Display.app.leave();
        System.gc();
        break;
      case 1: // Pet Shop
        screenState = 2;
        // pet.dat is read only once, on the first visit. Each of its first six lines is split on a
        // backslash into a name and a detail text. A short file or a line without a second field
        // throws; the exception is printed and the arrays are left partly filled.
        if (petNames == null || petPriceTexts == null)
        {
          try
          {
            byte[] data = Assets.readBytes("/dat/pet.dat");
            String text = new String(data, "UTF-8");
            String[] lines = TextUtil.split(text, "\r\n");
            this.petNames = new String[this.petCount];
            this.petPriceTexts = new String[this.petCount];
            for (int i = 0; i < this.petCount; ++i)
            {
              String fields[] = TextUtil.split(lines[i],"\\");
              this.petNames[i] = fields[0];
              this.petPriceTexts[i] = fields[1];
            }
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
        layout();
        break;
        case 2:
            // Entering state 4 makes layout rebuild the truncated item lines.
            screenState = 4;
            layout();
            break;
    }
  }
  static GameContext getOwner( PetShopScreen s )
  {
    return s.owner;
  }
  /**
   * Every message gets the same 72 paints of blinking, and a null message leaves the current one
   * unchanged.
   */
  static void showMessage( PetShopScreen screen,String m,int t )
  {
    int duration = 72;
    if ( m!=null && duration>0 )
    {
      screen.messageText = m;
      screen.messageTimer = (byte)duration;
    }
  }
}
