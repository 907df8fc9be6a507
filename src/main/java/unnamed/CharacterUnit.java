/*
 * Runs a unit that can carry one Pet, which changes how the unit moves, spawns bombs, draws and
 * absorbs hits. setCarried() attaches a pet and matches its facing and frame to this unit.
 * update() keeps the pet's 46-px frames in step with this unit's 20-px frames and sets the pet's
 * movement flags on the host each tick. collectItem() drops the pet and clears those flags.
 * trySpawn(), canSpawn() and takeDamage() check the carried petType first and otherwise defer to
 * the superclass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CharacterUnit extends GridActor {
    /**
     * init does not load this image, so it must be assigned before paint draws it. getImage hands
     * it to a carried pet.
     */
    public Image image;
    private int frameX;
    private int frameY;
    private int frameTimer;
    private int frameDelay;
    /**
     * carrying is set and cleared together with carried in init, setCarried and collectItem.
     * update, paint and setFacing dereference carried whenever carrying is true.
     */
    private boolean carrying;
    private Pet carried;

    public CharacterUnit() {
    }

    public void init(Board board) {
        super.init(board);
        this.setSpeed(3);
        this.setSearchRange(1);
        this.setHealth(3);
        this.maxHealth = 1;
        this.idle = true;
        this.charges = 2;
        this.carrying = false;
        this.carried = null;
        this.scoreValue = 500;
    }

    public final void update() {
        super.update();
        if (!this.dead) {
            CharacterUnit self = this;
            // While idle the unit shows frame x=20 and the pet shows its matching frame at x=46;
            // pet frames step 0, 46, 92.
            if (!self.moved) {
                self.frameX = 20;
                if (self.carrying) {
                    self.carried.frameX = 46;
                }
            } else {
                // Each advance moves the unit 20 px and the pet 46 px, and both wrap to 0 together
                // when the unit reaches 60. This keeps them on the same frame index.
                if (--self.frameTimer < 0) {
                    if (self.carrying) {
                        self.frameX += 20;
                        if (self.frameX >= 60) {
                            self.frameX = 0;
                            self.carried.frameX = 0;
                        } else {
                            self.carried.frameX += 46;
                        }

                        self.frameTimer = self.frameDelay;
                    } else {
                        self.frameX += 20;
                        if (self.frameX >= 60) {
                            self.frameX = 0;
                        }

                        self.frameTimer = self.frameDelay;
                    }

                    self.moved = false;
                }
            }

            // Pet effects are set again every tick on the host, which setCarried makes this unit.
            // Type 0 grants canCrossType1, type 1 grants canCrossType4 and type 4 grants hasty;
            // types 2 and 3 act through trySpawn and takeDamage instead.
            if (this.carrying) {
                Pet pet = this.carried;
                switch(pet.petType) {
                    case 0:
                        if (!pet.host.canCrossType1) {
                            pet.host.canCrossType1 = true;
                        }
                        break;
                    case 1:
                        if (!pet.host.canCrossType4) {
                            pet.host.canCrossType4 = true;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        if (!pet.host.hasty) {
                            pet.host.hasty = true;
                        }
                }
            }

        }
    }

    public final void paint(Graphics g) {
        if (!this.dead) {
            int screenX = this.pixelY + this.board.boardX;
            int screenY = this.pixelX + this.board.boardY;
            // A carried pet is drawn in place of the unit's own sprite at the same screen point.
            // Team 0 stays visible while stunned; other units show only when unstunned, flashing,
            // or escaping on an even stunTimer tick.
            if (!this.stunned || this.flashing || this.team == 0 || this.escaping && this.stunTimer % 2 == 0) {
                if (this.carrying) {
                    this.carried.paint(g, screenX, screenY);
                } else {
                    g.drawRegion(this.image, this.frameX, this.frameY, 20, 32, 0, screenX, screenY - 6, 3);
                }
            }

            // The stun frame is drawn only for team 0 units.
            if (this.stunned && this.team == 0) {
                this.drawFrame(g, screenX, screenY);
            }

        }
    }

    public final void release() {
        super.release();
        this.image = null;
        this.carried = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        // This uses the same pause rule as the boss: speedBase 4 gives frameDelay 2, and speedBase
        // over 6 gives 0.
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0) {
            this.frameDelay = 0;
        }

    }

    /**
     * Pet types 2 and 5 let the unit drop a Bomb on its own cell when it is alive, not frozen, on
     * a state-0 cell and has an empty summonQueue. If any condition fails, it defers to
     * super.trySpawn().
     */
    public final Bomb trySpawn() {
        if (this.carrying) {
            Bomb bomb;
            switch(this.carried.petType) {
                case 2:
                    if (this.dead || this.frozen || this.board.cellState[this.gridX][this.gridY] != 0) {
                        return super.trySpawn();
                    }

                    if (!this.summonQueue.isEmpty()) {
                        return super.trySpawn();
                    }

                    if (this.board.cellState[this.gridX][this.gridY] == 0) {
                        (bomb = new Bomb()).attach(this.board, this);
                        bomb.setRange(this.attackRange);
                        // Type 2 bombs take the unit's armored flag. Type 5 bombs always pass true
                        // and are also capped by maxChildren; when the children are full, the call
                        // falls through to the superclass.
                        bomb.place(this.gridX, this.gridY, this.armored);
                        return bomb;
                    }
                    break;
                case 5:
                    if (this.dead || this.frozen || this.board.cellState[this.gridX][this.gridY] != 0) {
                        return super.trySpawn();
                    }

                    if (!this.summonQueue.isEmpty()) {
                        return super.trySpawn();
                    }

                    if (this.board.cellState[this.gridX][this.gridY] == 0 && this.children.size() < this.maxChildren) {
                        (bomb = new Bomb()).attach(this.board, this);
                        bomb.setRange(this.attackRange);
                        bomb.place(this.gridX, this.gridY, true);
                        return bomb;
                    }
                default:
                    break;
            }
        }

        return super.trySpawn();
    }

    public final boolean canSpawn() {
        // Returns true if the superclass allows a spawn. Otherwise only pet type 2 adds a case,
        // for a living, unfrozen unit standing on a state-0 cell.
        return super.canSpawn() ? true : (!this.carrying || this.carried.petType != 2 || this.dead || this.frozen || this.board.cellState[this.gridX][this.gridY] != 0 ? false : true);
    }

    protected final void setFacing(int dir) {
        super.setFacing(dir);
        // Sets the sheet row from the new facing and turns a carried pet to the same direction
        // through setState.
        switch(this.targetDir) {
            case 0:
                this.frameY = 96;
                if (this.carrying) {
                    this.carried.setState(0);
                }
                break;
            case 1:
                this.frameY = 32;
                if (this.carrying) {
                    this.carried.setState(1);
                }
                break;
            case 2:
                this.frameY = 0;
                if (this.carrying) {
                    this.carried.setState(2);
                }
                break;
            case 3:
                this.frameY = 64;
                if (this.carrying) {
                    this.carried.setState(3);
                }
        }

    }

    public final boolean takeDamage(GridActor attacker, int damage, int kind, Object source) {
        AnimatedEffect effect;
        // Hits are capped at 1 damage before any pet logic runs.
        if (damage > 1) {
            damage = 1;
        }

        if (this.carrying) {
            // A type 3 pet absorbs the whole hit. If the unit is alive and unfrozen, it fires an
            // Arrow from the host's cell along its facing and the pet is dropped. Either way the
            // unit gets setDelay(23) and the hit is reported as taken without any health being
            // lost.
            if (this.carried.petType == 3) {
                if (this.carrying && !this.dead && !this.frozen) {
                    Pet pet;
                    Bomb bomb;
                    Arrow mover;
                    switch((pet = this.carried).petType) {
                        case 2:
                            if (pet.world.cellState[pet.host.gridX][pet.host.gridY] == 0) {
                                (bomb = new Bomb()).attach(pet.world, pet.host);
                                bomb.setRange(pet.host.attackRange);
                                bomb.place(pet.host.gridX, pet.host.gridY, pet.host.armored);
                            }
                            break;
                        case 3:
                            (mover = new Arrow()).attach(pet.world, pet.host);
                            mover.spawn(pet.host.gridX, pet.host.gridY, pet.host.targetDir);
                            break;
                        case 5:
                            if (pet.world.cellState[pet.host.gridX][pet.host.gridY] == 0 && pet.host.children.size() < pet.host.maxChildren) {
                                (bomb = new Bomb()).attach(pet.world, pet.host);
                                bomb.setRange(pet.host.attackRange);
                                bomb.place(pet.host.gridX, pet.host.gridY, true);
                            }
                    }

                    if (this.carried.petType == 3) {
                        this.collectItem();
                    }
                }

                this.setDelay(23);
                return true;
            }

            // When the capped hit would be lethal (health 1 or less), the pet is dropped instead
            // of health being lost.
            if (this.health <= damage) {
                byte petType = this.carried.petType;
                this.collectItem();
                if (!this.isPlayer) {
                    // A non-player that loses a type 0 pet while on a cell of state 1 or 3 takes
                    // the hit again. It is no longer carrying, so this time the hit goes through
                    // super.takeDamage.
                    if (petType == 0 && (this.board.cellState[this.gridX][this.gridY] == 1 || this.board.cellState[this.gridX][this.gridY] == 3)) {
                        this.takeDamage(attacker, damage, kind, source);
                    } else {
                        this.setDelay(23);
                    }
                } else {
                    this.setDelay(23);
                }

                return true;
            }
        }

        boolean damaged;
        // After a successful superclass hit, a fire effect is placed at the unit's pixel position.
        // The position is passed as (pixelY, pixelX), the same order paint uses for screen
        // coordinates.
        if (damaged = super.takeDamage(attacker, damage, kind, source)) {
            (effect = new AnimatedEffect()).setOwner(this.board);
            effect.setImage(Assets.fireImage, 3);
            effect.placeAtPixel(this.pixelY, this.pixelX, 1);
        }

        return damaged;
    }

    /**
     * setCarried uses this to give the pet this unit's sheet.
     */
    public Image getImage() {
        return this.image;
    }

    /**
     * Any current pet is dropped first so that its flags are cleared. Passing null just leaves the
     * unit empty-handed.
     */
    public final void setCarried(Pet pet) {
        if (this.carried != null) {
            this.collectItem();
        }

        this.carried = pet;
        this.carrying = pet != null;
        if (this.carrying) {
            this.carried.host = this;
            this.carried.setState(this.targetDir);
            // keep the pet's animation frame in step with this unit's
            switch(this.frameX) {
                case 0:
                    this.carried.frameX = 0;
                    break;
                case 20:
                    this.carried.frameX = 46;
                    break;
                case 40:
                    this.carried.frameX = 92;
            }

            this.carried.currentImage = this.getImage();
        }

    }

    /**
     * Types 0 and 1 clear their crossing flag only when findCommands(8) or findCommands(10)
     * returns empty, so the flag stays while that lookup finds something. Type 4 clears hasty
     * unconditionally.
     */
    private void collectItem() {
        if (this.carrying) {
            switch(this.carried.petType) {
                case 0:
                    if (this.findCommands(8).isEmpty()) {
                        this.canCrossType1 = false;
                    }
                    break;
                case 1:
                    if (this.findCommands(10).isEmpty()) {
                        this.canCrossType4 = false;
                    }
                    break;
                case 2:
                default:
                    break;
                case 3:
                    break;
                case 4:
                    this.hasty = false;
            }

            this.carrying = false;
            this.carried = null;
        }

    }
}
