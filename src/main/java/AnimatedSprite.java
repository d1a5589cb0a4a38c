/*
 * Draws regions cut from one sprite-sheet image onto a 176 by 208 screen: character animations,
 * HUD panels, arrows and menu buttons, each shown as stored or mirrored left to right. drawRegion,
 * drawAnchored and drawAnchoredDirect do the sprite drawing. Each clips to the wanted rectangle,
 * draws the whole image shifted so that rectangle lands on the target, then resets the clip to the
 * full screen. Some drawing methods call load on demand and draw only once it succeeds. drawPanel,
 * drawIcon, drawHud, drawSide and drawSprite use image directly and need it loaded beforehand.
 * Animated methods advance per-instance counters (frame, phase, step) once per call, and several
 * read or change static state in GameScreen and MenuScreen: facing direction, key and ammo counts,
 * health and the selected weapon.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {
    // ================= 成员变量 =================
    public Image image;
    /**
     * drawTiled divides offset by columns, so columns must be nonzero before drawTiled runs; the
     * type-based constructor leaves it at 0.
     */
    public int columns, rows;
    /**
     * Pixel size of the loaded image; 0 until a load succeeds, and a failed load leaves the
     * previous values.
     */
    public int imageWidth, imageHeight;
    /**
     * Cell size used by drawTiled and drawCentered. The grid constructors start it at 1, which
     * halves to 0. load overwrites it with a fixed 20 by 44 whatever the sheet's real size.
     */
    public int cellWidth, cellHeight;
    /**
     * Cell position scrolled to by drawTiled: its remainder by columns picks a horizontal cell and
     * its quotient a vertical one.
     */
    private int offset;
    /**
     * Key passed to GameCanvas.instance.loadImage on every load, so after reset the same image is
     * fetched again.
     */
    private byte imageId;
    public boolean dirty = false;
    /**
     * True only after load got an image whose size could be read; while it is false, each method
     * that tests it tries load again on every call.
     */
    private boolean loaded;
    /**
     * Shared animation counter advanced once per call by drawHead, update and drawByType, and
     * wrapped to 0 when it reaches their frameLength argument. Calling more than one of these per
     * tick on the same instance moves it more than one step.
     */
    public int frame;
    /**
     * Selects the frame set in drawByType (types 0, 1, 2, 3 and 5) and drawPose (types 1 to 6);
     * any other value draws nothing in that method.
     */
    public int type;
    /**
     * Defaults equal the 176 by 208 screen that every clip reset restores; only the six-argument
     * constructor changes them, and the clip resets use the literal numbers, not these fields.
     */
    public int height = 208;
    public int width = 176;
    /**
     * Sub-frame derived from frame. drawHead reads it before recomputing it, so each drawHead call
     * draws the phase computed by the call before.
     */
    public int phase;
    /**
     * Counter for the one-pixel sparkle in drawHud; it cycles 1 to 8 and then 0.
     */
    int step = 0;
    
    // 按钮部分在图片中的绘制坐标
    public static final short[][] frameOffsets = {
        {0, 0},
        {40, 0},
        {80, 0},
        {120, 0},
        {160, 0},
        {200, 0},
        {240, 0}
    };

    // ================= 加载方法 =================
    /**
     * 按类型创建，可选择立即加载图片
     */
    public AnimatedSprite(byte imageId, int type, boolean forceLoad) {
        // Type-based sprite. The grid fields keep Java defaults, so columns is 0 (drawTiled would
        // divide by zero) and the cell size is 0 until load sets 20 by 44.
        this.type = type;
        this.frame = 0;
        this.phase = 0;
        this.image = null;
        this.dirty = false;
        this.imageId = imageId;
        this.loaded = false;
        // The boolean result of load is ignored here, so a failed eager load shows only as loaded
        // staying false; the next drawing method that checks loaded retries.
        if (forceLoad) load();
    }

    /**
     * 按列数和行数创建，可选择立即加载图片
     */
    public AnimatedSprite(byte imageId, int cols, int cellLength, boolean forceLoad) {
        // Grid sprite whose third argument is stored as rows. type stays 0, so drawByType on this
        // instance plays the type 0 frames.
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.cellWidth = 1;
        this.cellHeight = 1;
        this.columns = cols;
        this.rows = cellLength;
        this.image = null;
        this.dirty = false;
        this.imageId = imageId;
        this.loaded = false;
        if (forceLoad) load();
    }

    /**
     * 图片加载
     */
    public boolean load() {
        // Any exception from loadImage or from reading the size is caught: a NullPointerException
        // if loadImage returns null, or anything loadImage throws. The method then returns false
        // with loaded false and the cell size unchanged.
        try {
            image = GameCanvas.instance.loadImage(imageId);
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            // The cell size is fixed at 20 by 44 whatever the constructor's grid or the image's
            // real size, so drawTiled and drawCentered always step in 20 by 44 units once loaded.
            cellWidth = 20;
            cellHeight = 44;
            loaded = true;
        } catch (Exception ex) {
            loaded = false;
        }
        return loaded;
    }

    /**
     * Grid sprite that also stores a width and height. Otherwise it sets the same state as the
     * four-argument grid constructor, including type left at 0.
     */
    public AnimatedSprite(byte imageId, int cols, int rows, boolean forceLoad, int width, int height) {
        this.columns = cols;
        this.rows = rows;
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.cellWidth = 1;
        this.cellHeight = 1;
        this.dirty = false;
        this.imageId = imageId;
        this.columns = cols;
        this.rows = rows;
        this.width = width;
        this.height = height;
        image = null;
        this.loaded = false;
        if (forceLoad) load();
    }

    
    // ================= 内部通用方法 =================

    /**
     * 绘制图片的指定区域(非镜像,左上锚点)
     */
    private void drawRegion(Graphics g, int x, int y, Image img, int rx, int ry, int rw, int rh) {
        // The clip limits output to the rw by rh box at (x, y), and the whole image is drawn
        // shifted by (-rx, -ry) so source pixel (rx, ry) lands on (x, y); in MIDP, anchor 0 means
        // top-left. Example: rx 29 and x 10 draw the image at -19, and with rw 32 the box shows
        // source columns 29 to 60.
        g.setClip(x, y, rw, rh);
        g.drawImage(img, x - rx, y - ry, 0);
        // Resets the clip to the full 176 by 208 screen instead of restoring the caller's clip, so
        // any clip set before the call is lost afterwards.
        g.setClip(0, 0, 176, 208);
    }

    /**
     * 按锚点类型绘制图片指定区域(不镜像)
     * @param g 图形对象
     * @param image 图片对象
     * @param centerx 锚点x坐标
     * @param centery 锚点y坐标
     * @param regionx 图片区域x坐标
     * @param regiony 图片区域y坐标
     * @param regionwidth 图片区域宽度
     * @param regionheight 图片区域高度
     * @param anchor 锚点类型（参考Graphics的锚点常量）
     */
    public void drawAnchored(Graphics g, Image image, int centerx, int centery, int regionx, int regiony, int regionwidth, int regionheight, int anchor) {
        // 支持的锚点：3、17、20、33、36，其余不绘制
        switch (anchor) {
            // Each case clips to where the region must appear for that anchor. It then draws the
            // whole image top-left so that the region's corner meets the clip's corner. Centring
            // halves the width with an unsigned shift: width 29 gives 14, so the box spans 14
            // pixels either side of the anchor column.
            case (Graphics.HCENTER | Graphics.VCENTER): // 3
                g.setClip(centerx - (regionwidth>>>1), centery - (regionheight>>>1), regionwidth, regionheight);
                g.drawImage(image, centerx - regionx - (regionwidth>>>1), centery - regiony - (regionheight>>>1), Graphics.TOP | Graphics.LEFT);
                break;
            case (Graphics.HCENTER | Graphics.TOP): // 17
                g.setClip(centerx - (regionwidth>>>1), centery, regionwidth, regionheight);
                g.drawImage(image, centerx - regionx - (regionwidth>>>1), centery - regiony, Graphics.TOP | Graphics.LEFT);
                break;
            // centery is the region's lower edge here. Example: centerx 50, centery 100 and region
            // (10, 20, 30, 40) clip to (35, 60, 30, 40) and draw the image at (25, 40), so source
            // pixel (10, 20) lands at (35, 60).
            case (Graphics.HCENTER | Graphics.BOTTOM): // 33
                g.setClip(centerx - (regionwidth>>>1), centery - regionheight, regionwidth, regionheight);
                g.drawImage(image, centerx - regionx - (regionwidth>>>1), centery - regiony - regionheight, Graphics.TOP | Graphics.LEFT);
                break;
            case (Graphics.LEFT | Graphics.TOP): // 20
                g.setClip(centerx, centery, regionwidth, regionheight);
                g.drawImage(image, centerx - regionx, centery - regiony, Graphics.TOP | Graphics.LEFT);
                break;
            case (Graphics.LEFT | Graphics.BOTTOM): // 36
                g.setClip(centerx, centery - regionheight, regionwidth, regionheight);
                g.drawImage(image, centerx - regionx, centery - regiony - regionheight, Graphics.TOP | Graphics.LEFT);
                break;
            // Any other anchor, such as LEFT with VCENTER, draws nothing, but the clip is still
            // reset below.
            default:
                break;
        }
        g.setClip(0, 0, 176, 208);
    }

    /**
     * 根据锚点类型，直接镜像绘制图片指定区域(仅支持左右翻转，自动处理坐标和clip)
     * @param g         图形对象
     * @param image     图片对象
     * @param centerx   锚点坐标x
     * @param centery   锚点坐标y
     * @param regionx   图片区域x坐标
     * @param regiony   图片区域y坐标
     * @param regionwidth   图片区域宽度
     * @param regionheight  图片区域高度
     * @param anchor    锚点类型（参考Graphics的锚点常量）
     */
    public void drawAnchoredDirect(Graphics g, Image image, int centerx, int centery, int regionx, int regiony, int regionwidth, int regionheight, int anchor) {
        // DirectGraphics draws the whole image flipped horizontally, so the region must be found
        // in flipped coordinates. Original columns rx to rx+rw-1 end up at width-rx-rw to
        // width-rx-1. Example: image width 100, regionx 29 and width 32 give 39, so the flipped
        // image is drawn 39 left of the clip. image must be non-null because its width is read
        // first.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // 计算镜像后的regionx
        int flippedRegionX = image.getWidth() - (regionx + regionwidth);

        // 支持的锚点：3、17、20、33、36，其余不绘制
        switch (anchor) {
            // The clip rectangles equal drawAnchored's case by case and only the horizontal source
            // offset differs. A mirrored and a plain call with the same arguments therefore fill
            // the same screen box.
            case (Graphics.HCENTER | Graphics.VCENTER): // 3
                g.setClip(centerx - (regionwidth>>>1), centery - (regionheight>>>1), regionwidth, regionheight);
                dg.drawImage(image, centerx - flippedRegionX - (regionwidth>>>1), centery - regiony - (regionheight>>>1), Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case (Graphics.HCENTER | Graphics.TOP): // 17
                g.setClip(centerx - (regionwidth>>>1), centery, regionwidth, regionheight);
                dg.drawImage(image, centerx - flippedRegionX - (regionwidth>>>1), centery - regiony, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case (Graphics.HCENTER | Graphics.BOTTOM): // 33
                g.setClip(centerx - (regionwidth>>>1), centery - regionheight, regionwidth, regionheight);
                dg.drawImage(image, centerx - flippedRegionX - (regionwidth>>>1), centery - regiony - regionheight, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case (Graphics.LEFT | Graphics.TOP): // 20
                g.setClip(centerx, centery, regionwidth, regionheight);
                dg.drawImage(image, centerx - flippedRegionX, centery - regiony, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case (Graphics.LEFT | Graphics.BOTTOM): // 36
                g.setClip(centerx, centery - regionheight, regionwidth, regionheight);
                dg.drawImage(image, centerx - flippedRegionX, centery - regiony - regionheight, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                break;
            // Unsupported anchors draw nothing, as in drawAnchored.
            default:
                break;
        }
        g.setClip(0, 0, 176, 208);
    }


    // ================= 角色 HUD 相关 =================

    /**
     * 按朝向绘制两帧交替动画，计数大于0时附加小图标并递减计数
     */
    public void drawHead(Graphics g, int x, int y, int frameLength) {
        // Loads on first use; while loading keeps failing, nothing is drawn and the counters do
        // not move.
        if (!loaded) {
            load();
        }
        if (loaded) {
            // phase was set by the previous call (0 on the first), so the drawing here runs one
            // step behind the counter update at the end.
            switch(phase) {
                case 0:
                    // Facing comes from shared GameScreen state. The mirrored branch draws the
                    // same source region flipped into the same top-left box.
                    if(!GameScreen.facingLeft){
                        drawRegion(g, x, y, image, 29, 0, 32, 43);
                    } else {
                        drawAnchoredDirect(g, image, x, y, 29, 0, 32, 43, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                case 1:
                    if(!GameScreen.facingLeft){
                        drawRegion(g, x, y, image, 0, 0, 29, 43);
                        // The small extra region appears only while GameScreen.keyCount is
                        // positive, and each phase-1 draw in either direction decrements it.
                        // Drawing alone therefore counts keyCount down to 0, one per two-frame
                        // cycle.
                        if (GameScreen.keyCount > 0) {
                            drawRegion(g, x + 32, y + 8, image, 77, 43, 13, 6);
                            GameScreen.keyCount--;
                        }
                    } else {
                        drawAnchoredDirect(g, image, x, y, 0, 0, 29, 43, Graphics.LEFT | Graphics.TOP);
                        if (GameScreen.keyCount > 0) {
                            // Mirrored, the 13-pixel-wide extra region sits on the left at x - 13,
                            // ending where the body starts, instead of on the right at x + 32.
                            drawAnchoredDirect(g, image, x - 13, y + 8, 77, 43, 13, 6, Graphics.LEFT | Graphics.TOP);
                            GameScreen.keyCount--;
                        }
                    }
                    break;
            }
            // frame % 2 is taken before the wrap, so an odd frameLength breaks the alternation.
            // With frameLength 3, calls produce phases 1, 0 and 1, frame resets, and the next call
            // gives 1 again.
            frame++;
            phase = frame % 2;
            if (frame >= frameLength) frame = 0;
        }
    }

    /**
     * 绘制能量面板
     */
    public void drawPanel(Graphics g, int x, int y, int phase) {
        // Does not call load, so image must already be loaded, for example through prepare; the
        // mirrored branch reads the image width and would throw on null. The phase parameter
        // shadows the field, and any value other than 0 mirrors. The 150-tall region starts 100
        // above y.
        if (phase == 0) {
            drawAnchored(g, image, x, y - 100, 0, 0, 29, 150, Graphics.LEFT | Graphics.TOP);
        } else {
            drawAnchoredDirect(g, image, x, y - 100, 0, 0, 29, 150, Graphics.LEFT | Graphics.TOP);
        }
    }
    /**
     * 绘制能量图标
     */
    public void drawIcon(Graphics g, int x, int y, int phase) {
        // Same pattern as drawPanel for a 24 by 8 region: no load, the phase parameter shadows the
        // field, and any nonzero value mirrors.
        if (phase == 0) {
            drawAnchored(g, image, x, y , 0, 0, 24, 8, Graphics.LEFT | Graphics.TOP);
        } else {
            drawAnchoredDirect(g, image, x, y , 0, 0, 24, 8, Graphics.LEFT | Graphics.TOP);
        }
    }
    /**
     * 仅确保图片已加载
     */
    public void prepare(Graphics g, int x, int y, int frameLength) {
        // Triggers load without drawing or touching the counters, so methods that skip loading
        // (drawPanel, drawIcon, drawHud, drawSide, drawSprite) can be called afterwards.
        if (!loaded) {
            load();
        }
    }
    /**
     * 更新动画
     */
    public void update(Graphics g, int x, int y, int frameLength) {
        // Advances the counters without drawing. phase is frame / 4 taken before the increment, so
        // with frameLength 16 each phase from 0 to 3 lasts four calls before the cycle restarts. A
        // frameLength above 16 gives phases of 4 or more.
        if (!loaded) {
            load();
        }
        if (loaded) {
            phase = frame / 4;
            frame++;
            if (frame >= frameLength) frame = 0;
        }
    }
    
    // ================= 通用帧动画方法 =================

    /**
     * 按类型和方向绘制不同帧动画
     */
    public void drawByType(Graphics g, int x, int y, int frameLength) {
        // As in drawHead, nothing is drawn or advanced until load succeeds.
        if (!loaded) {
            load();
        }
        if (loaded) {
            // Types 0, 1, 2, 3 and 5 have poses; for any other type nothing is drawn, but frame
            // still advances below.
            switch (type) {
                case 0:
                    // Type 0 holds each of four poses for four calls: frames 0 to 3 give phase 0,
                    // frames 4 to 7 give phase 1, and so on. phase comes from frame before the
                    // increment, so the pose matches this call's frame. With frameLength above 16,
                    // frames 16 and up give phase 4 or more, which draws nothing.
                    phase = frame / 4;
                    switch (phase) {
                        case 0:
                            if(!GameScreen.facingLeft){
                                drawRegion(g, x, y, image, 0, 0, 15, 44);
                            } else {
                                drawAnchoredDirect(g, image, x, y, 0, 0, 15, 44, Graphics.LEFT | Graphics.TOP);
                            }
                            break;
                        case 1:
                            if(!GameScreen.facingLeft){
                                // The wider poses are drawn a few pixels left of and 2 below the
                                // 15-wide poses. Mirrored, pose 3 moves to x - 7 instead of x - 2.
                                drawRegion(g, x - 5, y + 2, image, 15, 0, 28, 44);
                            } else {
                                drawAnchoredDirect(g, image, x - 5, y + 2, 15, 0, 28, 44, Graphics.LEFT | Graphics.TOP);
                            }
                            break;
                        case 2:
                            if(!GameScreen.facingLeft){
                                drawRegion(g, x, y, image, 43, 0, 15, 44);
                            } else {
                                drawAnchoredDirect(g, image, x, y, 43, 0, 15, 44, Graphics.LEFT | Graphics.TOP);
                            }
                            break;
                        case 3:
                            if(!GameScreen.facingLeft){
                                drawRegion(g, x - 2, y + 2, image, 58, 0, 25, 44);
                            } else {
                                drawAnchoredDirect(g, image, x - 7, y + 2, 58, 0, 25, 44, Graphics.LEFT | Graphics.TOP);
                            }
                            break;
                    }
                    break;
                // Type 1 is one still region; only frame moves.
                case 1:
                    if(!GameScreen.facingLeft){
                        drawRegion(g, x, y, image, 61, 0, 29, 43);
                    } else {
                        drawAnchoredDirect(g, image, x, y, 61, 0, 29, 43, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                case 2:
                    // Types 2, 3 and 5 change pose on every call through frame % 4. The wrap
                    // restarts the cycle: with frameLength 6, frames 0 to 5 give phases 0 1 2 3 0
                    // 1, so poses 0 and 1 are shown twice as often as 2 and 3.
                    phase = frame % 4;
                    switch (phase) {
                        case 0:
                            if(!GameScreen.facingLeft){
                                // Anchoring at the bottom, at y + 42, puts every pose's lower edge
                                // on one line although the poses are 42, 53, 49 and 39 pixels
                                // tall.
                                drawAnchored(g, image, x, y+42, 71, 0, 47, 42, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                drawAnchoredDirect(g, image, x, y+42, 71, 0, 47, 42, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            break;
                        case 1:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 0, 0, 71, 53, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                // A mirrored region still extends rightward from x, so the two
                                // widest poses (71 and 77 wide) are drawn 20 further left when
                                // mirrored; the 47-wide poses are not shifted.
                                drawAnchoredDirect(g, image, x-20, y+42, 0, 0, 71, 53, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            break;
                        case 2:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 86, 43, 47, 49, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                drawAnchoredDirect(g, image, x, y+42, 86, 43, 47, 49, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            break;
                        case 3:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 10, 53, 77, 39, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                drawAnchoredDirect(g, image, x-20, y+42, 10, 53, 77, 39, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            break;
                    }
                    break;
                case 3:
                    phase = frame % 4;
                    switch (phase) {
                        case 0:
                            if(!GameScreen.facingLeft){
                                // While GameScreen.ammoCount is positive, a small region is
                                // overlaid beside the body. Unlike the key count in drawHead, the
                                // count is only read here, never changed.
                                drawAnchored(g, image, x, y,  51, 0, 29, 43, Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchored(g, image, x + 28, y + 1,11, 8, 12, 9, Graphics.LEFT | Graphics.TOP);}
                            } else {
                                drawAnchoredDirect(g, image, x, y, 51, 0, 29, 43, Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchoredDirect(g, image, x - 12, y + 1, 11, 8, 12, 9, Graphics.LEFT | Graphics.TOP);
                                }
                            }
                            break;
                        // Phases 0, 2 and 3 share the 29 by 43 body, and phases 0 and 3 are
                        // identical. Phases 1 and 2 use a different body or overlay source, and
                        // with the figure facing right the overlay moves left to x - 15.
                        case 1:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y, 23, 0, 28, 43, Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchored(g, image, x - 15, y, 9, 17, 14, 11, Graphics.LEFT | Graphics.TOP);}
                            } else {
                                drawAnchoredDirect(g, image, x, y, 23, 0, 28, 43, Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchored(g, image, x + 27, y, 9, 17, 14, 11, Graphics.LEFT | Graphics.TOP);
                                }
                            }
                            break;
                        case 2:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y,  51, 0, 29, 43,Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchored(g, image, x - 15, y, 10, 32, 13, 11, Graphics.LEFT | Graphics.TOP);}
                            } else {
                                drawAnchoredDirect(g, image, x, y, 51, 0, 29, 43, Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchored(g, image, x + 27, y, 10, 32, 13, 11, Graphics.LEFT | Graphics.TOP);
                                }
                            }
                            break;
                        case 3:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y, 51, 0, 29, 43,Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchored(g, image, x + 28, y + 1,11, 8, 12, 9, Graphics.LEFT | Graphics.TOP);}
                            } else {
                                drawAnchoredDirect(g, image, x, y, 51, 0, 29, 43, Graphics.LEFT | Graphics.TOP);
                                if(GameScreen.ammoCount > 0){
                                    drawAnchoredDirect(g, image, x - 12, y + 1, 11, 8, 12, 9, Graphics.LEFT | Graphics.TOP);
                                }
                            }
                            break;
                    }
                    break;
                case 5:
                    // Phases 0 and 1 draw the same body plus a second region bottom-anchored at (x
                    // - 5, y + 15) that is unmirrored in both directions. The first two calls of
                    // each four-call cycle therefore look alike.
                    phase = frame % 4;
                  
                    switch (phase) {
                        case 0:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 0, 0, 29, 48, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                drawAnchoredDirect(g, image, x, y+42, 0, 0, 29, 48, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            drawAnchored(g, image, x-5, y+15, 64, 38, 42, 29, Graphics.LEFT | Graphics.BOTTOM);
                            break;
                        case 1:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 0, 0, 29, 48, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                drawAnchoredDirect(g, image, x, y+42, 0, 0, 29, 48, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            drawAnchored(g, image, x-5, y+15, 64, 38, 42, 29, Graphics.LEFT | Graphics.BOTTOM);
                            break;
                        case 2:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 29, 0, 35, 56, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                drawAnchoredDirect(g, image, x, y+42, 29, 0, 35, 56, Graphics.LEFT | Graphics.BOTTOM);
                            }
                            break;
                        case 3:
                            if(!GameScreen.facingLeft){
                                drawAnchored(g, image, x, y+42, 64, 0, 54, 38, Graphics.LEFT | Graphics.BOTTOM);
                            } else {
                                // The 54-wide pose gets the same 20-pixel left shift when mirrored
                                // as the wide type 2 poses.
                                drawAnchoredDirect(g, image, x-20, y+42, 64, 0, 54, 38, Graphics.LEFT | Graphics.BOTTOM);
                            }
                    
                            break;
                    }
                    break;
            }
            // Runs once per call for every type, after the current frame's pose is drawn. For a
            // positive frameLength, frame stays in 0 to frameLength-1.
            frame++;
            if (frame >= frameLength) frame = 0;
        }
    }
    
    // ================= UI/HUD 相关 =================

    /**
     * 绘制玩家血条和状态
     */
    public void drawHud(Graphics g, int x, int y) {
        // 血条
        drawAnchored(g, image, x, y, 0, 0, 99, 26, Graphics.LEFT | Graphics.TOP);
        // No load here, so image must already be loaded. Over the 99 by 26 base region drawn
        // above, one of three fill regions goes at (x + 25, y + 6), chosen by
        // GameScreen.playerHealth: above 20, 11 to 20, or 10 and below, negatives included.
        // Example: health 15 fails the first test, passes the second and draws the 42 by 12
        // region.
        if (GameScreen.playerHealth > 20) {
            drawAnchored(g, image, x + 25, y + 6, 4, 26, 43, 11, Graphics.LEFT | Graphics.TOP);
        } else if (GameScreen.playerHealth > 10 && GameScreen.playerHealth <= 20) {
            drawAnchored(g, image, x + 25, y + 6, 47, 26, 42, 12, Graphics.LEFT | Graphics.TOP);
        } else {
            drawAnchored(g, image, x + 25, y + 6, 4, 36, 42, 11, Graphics.LEFT | Graphics.TOP);
        }
        // 状态计数
        switch(MenuScreen.weaponSelector){
            // The highlight box and the count text use absolute screen coordinates rather than x
            // and y, so they line up only when the HUD is at its usual position. Values of
            // MenuScreen.weaponSelector outside 0..2 draw neither. The text is right-aligned to
            // the screen edge at x=176.
            case 0: 
                g.setColor(0x00FF00);
                g.drawRect(85, 4, 12, 12);
                g.drawString("无限", 176, 5, Graphics.RIGHT | Graphics.TOP);
                break;
            case 1: 
                g.setColor(0x00FF00);
                g.drawRect(72, 4, 12, 12);
                g.drawString(String.valueOf(GameScreen.keyCount), 176, 5, Graphics.RIGHT | Graphics.TOP);
                break;
            case 2: 
                g.setColor(0x00FF00);
                // Weapon 2's highlight is a wider, lower box, 27 by 8 at height 16, unlike the 12
                // by 12 squares of the other two.
                g.drawRect(70, 16, 27, 8);
                g.drawString(String.valueOf(GameScreen.ammoCount), 176, 5, Graphics.RIGHT | Graphics.TOP);
                break;
        }
       
        // step is advanced before use, so the sequence runs 1 to 8, then 0, repeating every nine
        // calls; the first call draws case 1's pixel.
        step++;
        if (step > 8) {
            step = 0;    
        }
        // Each call draws exactly one white pixel, as a zero-length line at fixed screen
        // coordinates not offset by x and y, and g's colour is still white when the method
        // returns.
        g.setColor(0xFFFFFF);
        // 血条特效（每次在不同位置绘制一个白点）
        switch (step) {
            case 0:
                g.drawLine(26, 13, 26, 13);
                 
                break;
            case 1:      
                g.drawLine(30, 13, 30, 13);
                break;
            case 2:
                g.drawLine(37, 7, 37, 7);
                
                break;
            case 3:
                g.drawLine(43, 9, 43, 9);
                
                break;
            case 4:
                g.drawLine(50, 13, 50, 13);
                 
                break;
            case 5:
                // Step 5 repeats step 1's pixel at (30, 13).
                g.drawLine(30, 13, 30, 13);
                
                break;
            case 6:
                g.drawLine(55, 14, 55, 14);
                 
                break;
            case 7:
                g.drawLine(60, 16, 60, 16);
                 
                break;
            case 8:
                g.drawLine(65, 16, 65, 16);
                 
                break;
            default:
                break;
        }
    }

    /**
     * 绘制平铺背景
     */
    public void drawTiled(Graphics g, int x, int y) {
        // Loads on demand; if loading fails, nothing is drawn.
        if (!loaded) {
            load();
        }
        if (loaded) {
            // columns must be nonzero, or the remainder and division throw ArithmeticException.
            // The whole image is drawn unclipped, shifted so the chosen cell's corner sits at (x,
            // y). Example: offset 7, columns 3 and the 20 by 44 cell give indices 1 and 2, so the
            // image is drawn at (x - 20, y - 88).
            int rowIndex = offset % columns;
            // Java's remainder keeps the sign of offset, so a negative remainder is folded
            // positive here; the quotient is not folded. Offset -7 with columns 3 gives 1 and -2,
            // drawing at (x - 20, y + 88).
            if (rowIndex < 0) rowIndex = -rowIndex;
            int colIndex = offset / columns;
            int drawX = x - rowIndex * cellWidth;
            int drawY = y - colIndex * cellHeight;
            g.drawImage(image, drawX, drawY, 0);
        }
    }

    /**
     * 居中绘制 
     */
    void drawCentered(Graphics g, int x, int y, int frame) {
        // The offset is computed before drawPose gets a chance to load. On the first call of an
        // unloaded sprite it halves the constructor's cell size (0 or 1, giving 0); after load it
        // moves the sprite 10 left and 22 up. The frame parameter is passed on as the pose and
        // shadows the field.
        drawPose(g, x - (cellWidth >> 1), y - (cellHeight >> 1), frame);
    }

    /**
     * 左上角绘制 
     */
    void drawSprite(Graphics g, int x, int y, int rx, int ry, int rw, int rh) {
        // Does not load, so image must be ready; draws any region top-left at (x, y), unmirrored.
        drawAnchored(g, image, x, y, rx, ry, rw, rh, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * 绘制箭头
     */
    public void drawArrow(Graphics g, int centerx, int centery, int pose) {
        // Poses 4 and 5 draw the 27 by 11 arrow mirrored 30 right of centerx; poses 6 and 7 draw
        // it unmirrored 30 left. Both sit 6 below centery, and any other pose draws nothing.
        if (!loaded) load();
        if (loaded) {
            switch (pose) {
                case 4: 
                case 5:
                    drawAnchoredDirect(g, image, centerx + 30, centery + 6, 0, 0, 27, 11, Graphics.LEFT | Graphics.TOP);
                    break;
                case 6: 
                case 7:
                    drawAnchored(g, image, centerx - 30, centery + 6, 0, 0, 27, 11, Graphics.LEFT | Graphics.TOP);
                    break;
            }
        }
    }
    
    /**
     * 按类型和姿态帧绘制动画
     * @param g 图形上下文
     * @param x 绘制X
     * @param y 绘制Y
     * @param pose 姿态帧号
     */
    public void drawPose(Graphics g, int x, int y, int pose) {
        // Loads on demand and draws one region chosen by type and pose, without touching the
        // counters. In types 1 to 5, poses 0 to 5 are mirrored and 6 to 11 unmirrored. In types 1,
        // 3, 4 and 5, poses 6 to 11 replay the regions of poses 5 down to 0. A type or pose
        // without a case, including type 0, draws nothing.
        if (!loaded) {
            load();
        }
        if (loaded) {
            switch (type) {
                case 1:
                    switch (pose) {
                        case 0:
                            // Type 1 is drawn 30 left of and 17 above (x, y); several poses add 1
                            // to both coordinates.
                            drawAnchoredDirect(g, image, x - 30, y - 17, 0, 0, 82, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1:
                            drawAnchoredDirect(g, image, x - 30 + 1, y - 17 + 1, 81, 0, 83, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            drawAnchoredDirect(g, image, x - 30, y - 17, 0, 55, 82, 59, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3:
                            drawAnchoredDirect(g, image, x - 30 + 1, y - 17 + 1, 82, 57, 83, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4:
                            drawAnchoredDirect(g, image, x - 30, y - 17, 0, 0, 82, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5:
                            drawAnchoredDirect(g, image, x - 30, y - 17, 81, 0, 83, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            drawAnchored(g, image, x - 30, y - 17, 81, 0, 83, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7:
                            drawAnchored(g, image, x - 30 + 1, y - 17 + 1, 0, 0, 82, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 8:
                            drawAnchored(g, image, x - 30, y - 17, 82, 57, 83, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 9:
                            drawAnchored(g, image, x - 30 + 1, y - 17 + 1, 0, 55, 82, 59, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 10:
                            drawAnchored(g, image, x - 30, y - 17, 81, 0, 83, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 11:
                            drawAnchored(g, image, x - 30, y - 17, 0, 0, 82, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                    break;
                case 2: 
                    switch (pose) {
                        case 0:
                            // Type 2 alternates two 34 by 30 regions on consecutive poses, all
                            // drawn 15 below y.
                            drawAnchoredDirect(g, image, x, y + 15, 0, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1: 
                            drawAnchoredDirect(g, image, x, y + 15, 34, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            drawAnchoredDirect(g, image, x, y + 15, 0, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3:
                            drawAnchoredDirect(g, image, x, y + 15, 34, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4:
                            drawAnchoredDirect(g, image, x, y + 15, 0, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5: 
                            drawAnchoredDirect(g, image, x, y + 15, 34, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            drawAnchored(g, image, x, y + 15, 0, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7: 
                            drawAnchored(g, image, x, y + 15, 34, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 8:
                            drawAnchored(g, image, x, y + 15, 0, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 9: 
                            drawAnchored(g, image, x, y + 15, 34, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 10:
                            drawAnchored(g, image, x, y + 15, 0, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 11: 
                            drawAnchored(g, image, x, y + 15, 34, 0, 34, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                    break;
                case 3: 
                    switch (pose) {
                        case 0: 
                            drawAnchoredDirect(g, image, x, y, 0, 0, 25, 40, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1: 
                            drawAnchoredDirect(g, image, x + 1, y + 1, 25, 0, 25, 41, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            drawAnchoredDirect(g, image, x, y, 0, 40, 25, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3: 
                            drawAnchoredDirect(g, image, x + 1, y + 1, 25, 41, 26, 41, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4: 
                            // Type 3 poses 4 to 7 all show the same 29 by 40 region; it is
                            // mirrored for 4 and 5.
                            drawAnchoredDirect(g, image, x, y, 50, 0, 29, 40, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5:
                            drawAnchoredDirect(g, image, x, y, 50, 0, 29, 40, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            drawAnchored(g, image, x, y, 50, 0, 29, 40, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7:
                            drawAnchored(g, image, x, y, 50, 0, 29, 40, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 8:
                            drawAnchored(g, image, x + 1, y + 1, 25, 41, 26, 41, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 9:
                            drawAnchored(g, image, x, y, 0, 40, 25, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 10: 
                            drawAnchored(g, image, x + 1, y + 1, 25, 0, 25, 41, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 11:
                            drawAnchored(g, image, x, y, 0, 0, 25, 40, Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                    break;
                case 4:
                    switch (pose) {
                        case 0: 
                            drawAnchoredDirect(g, image, x, y, 0, 0, 36, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1:
                            drawAnchoredDirect(g, image, x, y, 36, 0, 36, 45, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            drawAnchoredDirect(g, image, x, y, 0, 42, 38, 48, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3:
                            drawAnchoredDirect(g, image, x, y, 38, 45, 32, 45, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4:
                            drawAnchoredDirect(g, image, x, y, 0, 0, 36, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5:
                            drawAnchoredDirect(g, image, x, y, 0, 0, 36, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            drawAnchored(g, image, x, y, 0, 0, 36, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7:
                            drawAnchored(g, image, x, y, 0, 0, 36, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 8:
                            drawAnchored(g, image, x, y, 38, 45, 32, 45, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 9:
                            drawAnchored(g, image, x, y, 0, 42, 38, 48, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 10: 
                            drawAnchored(g, image, x, y, 36, 0, 36, 45, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 11: 
                            drawAnchored(g, image, x, y, 0, 0, 36, 42, Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                    break;
                case 5: 
                    switch (pose) {
                        case 0:
                            // Type 5 is drawn 15 above y, and its unmirrored poses 6 to 11 also
                            // move 5 left of x.
                            drawAnchoredDirect(g, image, x, y - 15, 0, 0, 45, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1: 
                            drawAnchoredDirect(g, image, x, y - 1 - 15, 44, 0, 44, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2:
                            drawAnchoredDirect(g, image, x, y - 15, 89, 0, 45, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3:
                            drawAnchoredDirect(g, image, x, y - 1 - 15, 44, 0, 44, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4:
                            drawAnchoredDirect(g, image, x, y - 15, 0, 54, 69, 60, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5:
                            drawAnchoredDirect(g, image, x, y - 15, 69, 55, 71, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6:
                            drawAnchored(g, image, x - 5, y - 15, 69, 55, 71, 57, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7:
                            drawAnchored(g, image, x - 5, y - 15, 0, 54, 69, 60, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 8:
                            drawAnchored(g, image, x - 5, y - 1 - 15, 44, 0, 44, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 9:
                            drawAnchored(g, image, x - 5, y - 15, 89, 0, 45, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 10:
                            drawAnchored(g, image, x - 5, y - 1 - 15, 44, 0, 44, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 11: 
                            drawAnchored(g, image, x - 5, y - 15, 0, 0, 45, 55, Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                    break;
                case 6:
                    switch (pose) {
                        case 0:
                            // Type 6 has eight poses, drawn 10 left of and 10 below (x, y). Poses
                            // 6 and 7 swap the two lower regions compared with poses 2 and 3.
                            drawAnchoredDirect(g, image, x - 10, y + 10, 0, 0, 62, 27, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 1: 
                            drawAnchoredDirect(g, image, x - 10, y + 10, 62, 0, 62, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 2: 
                            drawAnchoredDirect(g, image, x - 10, y + 10, 0, 27, 62, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 3: 
                            drawAnchoredDirect(g, image, x - 10, y + 10, 62, 30, 62, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 4: 
                            drawAnchored(g, image, x - 10, y + 10, 0, 0, 62, 27, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 5: 
                            drawAnchored(g, image, x - 10, y + 10, 62, 0, 62, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 6: 
                            drawAnchored(g, image, x - 10, y + 10, 62, 30, 62, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                        case 7: 
                            drawAnchored(g, image, x - 10, y + 10, 0, 27, 62, 30, Graphics.LEFT | Graphics.TOP);
                            break;
                    }
                    break;
            }
        }
    }
    /**
     * 侧面绘制
     */
    public void drawSide(Graphics g, int x, int y, int pose) {
        // No load and no mirroring. The twelve poses form three groups by pose / 2 % 3: poses 0,
        // 1, 6 and 7; poses 2, 3, 8 and 9; poses 4, 5, 10 and 11. Each group has its own region
        // and horizontal shift, and other poses draw nothing.
        switch (pose) {
            case 0: 
            case 1: 
            case 6: 
            case 7: 
                drawAnchored(g, image, x-5, y, 0, 0, 19, 48, Graphics.LEFT | Graphics.TOP);
                break;
            case 2: 
            case 3: 
            case 8: 
            case 9: 
                drawAnchored(g, image, x-15, y, 18, 0, 62, 48, Graphics.LEFT | Graphics.TOP);
                break;
            case 4:
            case 5:
            case 10:
            case 11:
                drawAnchored(g, image, x, y, 80, 0, 36, 48, Graphics.LEFT | Graphics.TOP);
                break;
        }
    }
    /**
     * 绘制菜单按钮
     */
    public void drawButton(Graphics g, int x, int y, int phase) {
        // Only button 3 shifts when MenuScreen.weaponSelector is 0. It moves left by 8 when plain
        // and right by 8 when mirrored (phase 10).
        int offsetX = 0;
        if(MenuScreen.weaponSelector == 0){
            offsetX = 8;
        }
        // Loads on demand; if loading fails, nothing is drawn.
        if(!loaded){
            load();
        }
        if(loaded){
            // frameOffsets x values step by 40, the button width, so row n covers columns 40n to
            // 40n+39. Phases 0 to 6 draw row phase unmirrored; phases 7 to 13 draw row phase - 7
            // mirrored. A negative phase passes this test and throws
            // ArrayIndexOutOfBoundsException, and phases above 13 draw nothing.
            if (phase < 7) {
                if(phase == 3)
                    drawAnchored(g, image, x - offsetX, y, frameOffsets[phase][0], frameOffsets[phase][1], 40, 49, Graphics.LEFT | Graphics.TOP);
                else
                    drawAnchored(g, image, x, y, frameOffsets[phase][0], frameOffsets[phase][1], 40, 49, Graphics.LEFT | Graphics.TOP);
            } else{
                switch(phase){
                    case 7:
                        drawAnchoredDirect(g, image, x, y, frameOffsets[0][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 8:
                        drawAnchoredDirect(g, image, x, y, frameOffsets[1][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 9:
                        drawAnchoredDirect(g, image, x, y, frameOffsets[2][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 10:
                        drawAnchoredDirect(g, image, x + offsetX, y, frameOffsets[3][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 11:
                        drawAnchoredDirect(g, image, x, y, frameOffsets[4][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 12:
                        drawAnchoredDirect(g, image, x, y, frameOffsets[5][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 13:
                        drawAnchoredDirect(g, image, x, y, frameOffsets[6][0], 0, 40, 49, Graphics.LEFT | Graphics.TOP);
                        break;
                }
            }
               
        }
    }
    /**
     * Drops the image and clears loaded, so the next method that checks loaded reloads it through
     * imageId; methods that skip loading have no image until then. The cell size and counters are
     * kept.
     */
    public void reset() {
        image = null;
        loaded = false;
    }
}
