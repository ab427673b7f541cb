/*
 * Runs timed compulsion tasks for players who have the OCD ailment. tick counts down a cooldown,
 * lets assign pick a random task from those the player's inventory and surroundings allow, then
 * checks that task's progress and abort rules before Compulsion.tick decides the outcome. All task
 * data lives in the AilmentState under "ocd."-prefixed keys, and finish wipes them and sets a new
 * cooldown. The event handlers feed chest and door use into transition, using the per-player CLICK
 * and OPEN maps. describe turns the active task into a status line.
 */
package com.alveto.affections;

import com.alveto.affections.core.Ailment;
import com.alveto.affections.core.AilmentState;
import com.alveto.affections.core.Compulsion;
import com.alveto.affections.core.PanicRules;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "afflictions_oddities")
public final class OcdController {
    /**
     * Kinds whose progress comes from counted discrete actions; tick passes membership to
     * Compulsion.tick as a flag.
     */
    private static final Set<String> COUNTS = Set.of("jump","crouch","place","mine","check");
    /**
     * Block path names without namespace, compared against getPath() when scanning for the mine
     * task.
     */
    private static final Set<String> MINE = Set.of("netherrack","dirt","grass_block","coarse_dirt","rooted_dirt","sand","red_sand","gravel","soul_sand","soul_soil","mud","clay","moss_block","snow_block");
    /**
     * Point is a position sample taken every 20 ticks; Click records a chest or door right-click,
     * with open holding the block's OPEN property when it has one, else false.
     */
    private record Point(Vec3 position, String dimension, int tick){}
    private record Click(BlockPos pos, String dimension, int tick, boolean open){}
    /**
     * Per-player samples, at most 11, cleared on a dimension change or a jump of more than 8
     * blocks.
     */
    private static final Map<UUID, Deque<Point>> HISTORY=new HashMap<>();
    /**
     * Latest chest or door right-click, still waiting to be confirmed by opened (chests) or by the
     * next tick (doors).
     */
    private static final Map<UUID, Click> CLICK=new HashMap<>();
    /**
     * Chest whose menu is open, so that closing it counts as a second transition.
     */
    private static final Map<UUID, Click> OPEN=new HashMap<>();
    /**
     * Drops every transient map entry for one player; tick calls it once the ailment is gone.
     */
    public static void forget(UUID id){HISTORY.remove(id);CLICK.remove(id);OPEN.remove(id);}
    public static void clear(){HISTORY.clear();CLICK.clear();OPEN.clear();}
    /**
     * The shared "ocd." prefix lets finish remove all task keys at once.
     */
    private static double v(AilmentState s,String k){return s.value("ocd."+k);}
    private static void set(AilmentState s,String k,double value){s.value("ocd."+k,value);}
    /**
     * An empty kind means no task is active.
     */
    private static String kind(AilmentState s){return s.texts.getOrDefault("ocd.kind","");}
    private static String dimension(ServerPlayer p){return p.level().dimension().location().toString();}
    /**
     * The target position is stored as three separate doubles, x, y and z.
     */
    private static Vec3 target(AilmentState s){return new Vec3(v(s,"x"),v(s,"y"),v(s,"z"));}
    private static void position(AilmentState s,Vec3 p){set(s,"x",p.x);set(s,"y",p.y);set(s,"z",p.z);}
    /**
     * Counts one step when the action matches the active kind and the target is empty or equals
     * ocd.targetId. For example, with kind "place" and targetId "minecraft:stone",
     * action("place","minecraft:stone") raises progress from 0 to 1, while a dirt target changes
     * nothing. Jump and crouch during a "pattern" task go to Compulsion.pattern instead.
     */
    public static void action(AilmentState s,String action,String target){
        if(!s.has(Ailment.OCD))return;
        if(kind(s).equals("pattern")&&(action.equals("jump")||action.equals("crouch"))){Compulsion.pattern(s,action);return;}
        if(action.equals(kind(s))&&(target.isEmpty()||target.equals(s.texts.get("ocd.targetId"))))set(s,"progress",v(s,"progress")+1);
    }
    /**
     * A check may start only when no task runs, the cooldown key already exists (tick sets it
     * first), and the cooldown has reached 1 or 0.
     */
    private static boolean ready(AilmentState s){return s.has(Ailment.OCD)&&kind(s).isEmpty()&&s.values.containsKey("ocd.cooldown")&&v(s,"cooldown")<=1;}
    /**
     * Starts a task: the label feeds describe, the dimension is pinned so tick can abort on
     * travel, left begins at 200 ticks and cooldown is zeroed.
     */
    private static void begin(ServerPlayer p,AilmentState s,String kind,String label,int count){
        s.texts.put("ocd.kind",kind);s.texts.put("ocd.label",label);s.texts.put("ocd.dimension",dimension(p));set(s,"target",count);set(s,"progress",0);set(s,"left",200);set(s,"grace",0);set(s,"cooldown",0);
    }
    /**
     * A chest opening or closing, or a door toggle, at the active check's block in the same
     * dimension counts toward the check. Otherwise, if ready, it starts a check needing 2 to 5
     * transitions and stores the block id so tick can abort if the block changes.
     */
    private static void transition(ServerPlayer p,BlockPos pos){
        AilmentState s=StateStore.get(p);String id=BuiltInRegistries.BLOCK.getKey(p.level().getBlockState(pos).getBlock()).toString();
        if(kind(s).equals("check")&&dimension(p).equals(s.texts.get("ocd.dimension"))&&BlockPos.containing(target(s)).equals(pos))action(s,"check","");
        else if(ready(s)){begin(p,s,"check","Check again",2+ServerEvents.RNG.nextInt(4));position(s,Vec3.atLowerCornerOf(pos));s.texts.put("ocd.block",id);}
    }
    /**
     * Lowest priority plus the isCanceled test means only clicks that no other handler cancelled
     * are seen. Clicking wood within 4 blocks (squared distance 16 to the block centre) completes
     * a wood task. An upper door half is mapped to the lower half so both halves give the same
     * position.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST)public static void interact(PlayerInteractEvent.RightClickBlock event){
        if(!(event.getEntity() instanceof ServerPlayer p)||event.isCanceled())return;AilmentState s=StateStore.get(p);BlockState block=p.level().getBlockState(event.getPos());
        if(kind(s).equals("wood")&&wood(block)&&p.position().distanceToSqr(Vec3.atCenterOf(event.getPos()))<=16)set(s,"progress",1);
        if(block.getBlock()instanceof ChestBlock||block.getBlock()instanceof DoorBlock){BlockPos pos=event.getPos();if(block.getBlock()instanceof DoorBlock&&block.getValue(DoorBlock.HALF)==DoubleBlockHalf.UPPER)pos=pos.below();CLICK.put(p.getUUID(),new Click(pos.immutable(),dimension(p),p.tickCount,block.hasProperty(BlockStateProperties.OPEN)&&block.getValue(BlockStateProperties.OPEN)));}
    }
    /**
     * Accepts only a ChestMenu opened at most one tick after the recorded click, in the same
     * dimension, with the block still a chest. The click then moves from CLICK to OPEN, so the
     * open counts here and the close counts later.
     */
    @SubscribeEvent public static void opened(PlayerContainerEvent.Open event){
        if(!(event.getEntity() instanceof ServerPlayer p)||!(event.getContainer() instanceof ChestMenu))return;Click click=CLICK.get(p.getUUID());
        if(click==null||p.tickCount-click.tick>1||!dimension(p).equals(click.dimension)||!(p.level().getBlockState(click.pos).getBlock()instanceof ChestBlock))return;OPEN.put(p.getUUID(),click);CLICK.remove(p.getUUID());transition(p,click.pos);
    }
    /**
     * The OPEN entry is removed on every close, but it only counts if the block is still a chest
     * in the same dimension.
     */
    @SubscribeEvent public static void closed(PlayerContainerEvent.Close event){
        if(!(event.getEntity() instanceof ServerPlayer p))return;Click click=OPEN.remove(p.getUUID());
        if(click!=null&&dimension(p).equals(click.dimension)&&p.level().getBlockState(click.pos).getBlock()instanceof ChestBlock)transition(p,click.pos);
    }
    /**
     * Per-tick driver. History and door clicks are updated before the cooldown return, so they
     * stay current while no task runs.
     */
    public static void tick(ServerPlayer p,AilmentState s){
        if(!s.has(Ailment.OCD)){forget(p.getUUID());return;}Deque<Point> history=HISTORY.computeIfAbsent(p.getUUID(),k->new ArrayDeque<>());
        // A dimension change or a jump of more than 8 blocks (squared 64) since the last sample
        // discards history, so retrace never points across a teleport.
        if(!history.isEmpty()&&(!history.peekLast().dimension.equals(dimension(p))||history.peekLast().position.distanceToSqr(p.position())>64))history.clear();
        // One sample per second, capped at 11, covers about 200 ticks, which matches the 40–200
        // tick window assign uses for retrace.
        if(p.tickCount%20==0){history.addLast(new Point(p.position(),dimension(p),p.tickCount));while(history.size()>11)history.removeFirst();}
        // A door's state is read on a later tick than the click, and the click counts only if OPEN
        // differs from the state at click time, so a failed toggle is ignored.
        Click click=CLICK.get(p.getUUID());if(click!=null&&p.tickCount>click.tick){CLICK.remove(p.getUUID());BlockState block=p.level().getBlockState(click.pos);if(dimension(p).equals(click.dimension)&&block.getBlock()instanceof DoorBlock&&block.getValue(DoorBlock.OPEN)!=click.open)transition(p,click.pos);}
        // A crouch counts only on the tick sneaking starts, so holding shift counts once.
        boolean sneaking=p.isShiftKeyDown();if(sneaking&&v(s,"sneaking")==0)action(s,"crouch","");set(s,"sneaking",sneaking?1:0);
        // First cooldown is 1200 + 0..8400, i.e. 1200–9600 ticks.
        if(!s.values.containsKey("ocd.cooldown"))set(s,"cooldown",1200+ServerEvents.RNG.nextInt(8401));
        // No task logic runs while the cooldown is above zero; at zero with no task, assign starts
        // one.
        if(v(s,"cooldown")>0){set(s,"cooldown",v(s,"cooldown")-1);return;}if(kind(s).isEmpty()){assign(p,s,history);return;}
        // The default is the current dimension, so a missing key never aborts.
        if(!dimension(p).equals(s.texts.getOrDefault("ocd.dimension",dimension(p)))){finish(s);return;}String kind=kind(s);
        // A check aborts if the chunk is unloaded or the block id no longer matches the one
        // recorded.
        if(kind.equals("check")){BlockPos pos=BlockPos.containing(target(s));if(!p.level().hasChunkAt(pos)||!BuiltInRegistries.BLOCK.getKey(p.level().getBlockState(pos).getBlock()).toString().equals(s.texts.get("ocd.block"))){finish(s);return;}}
        // Aborts if too few target blocks remain in the 9×3×9 area around the player. For example,
        // target 3 and progress 1 need 2, so finding 1 ends the task.
        if(kind.equals("mine")&&v(s,"progress")<v(s,"target")){int available=0;for(BlockPos pos:BlockPos.betweenClosed(p.blockPosition().offset(-4,-1,-4),p.blockPosition().offset(4,1,4)))if(BuiltInRegistries.BLOCK.getKey(p.level().getBlockState(pos).getBlock()).toString().equals(s.texts.get("ocd.targetId")))available++;if(available<v(s,"target")-v(s,"progress")){finish(s);return;}}
        if(kind.equals("empty"))Compulsion.duration(s,p.getMainHandItem().isEmpty());
        // Moving more than 0.1 block (squared .01) re-anchors and resets progress; otherwise still
        // time accrues.
        if(kind.equals("still")){if(p.position().distanceToSqr(target(s))>.01){position(s,p.position());set(s,"progress",0);}else Compulsion.duration(s,true);}
        if(kind.equals("retrace")&&p.position().distanceToSqr(target(s))<=1)set(s,"progress",1);
        if(kind.equals("directions"))Compulsion.direction(s,p.getYRot());
        // Entering water completes the task; if the chosen block stops being water, the task
        // aborts.
        if(kind.equals("water")){if(p.isInWater())set(s,"progress",1);else if(!p.level().getFluidState(BlockPos.containing(target(s))).is(FluidTags.WATER)){finish(s);return;}}
        // Looks at the 3×3×3 cube around the target; no wood left aborts, and touching means the
        // player's box, grown by 0.12, overlaps a wood block.
        if(kind.equals("wood")){boolean exists=false,touch=false;for(BlockPos pos:BlockPos.betweenClosed(BlockPos.containing(target(s)).offset(-1,-1,-1),BlockPos.containing(target(s)).offset(1,1,1)))if(wood(p.level().getBlockState(pos))){exists=true;if(p.getBoundingBox().inflate(.12).intersects(new AABB(pos)))touch=true;}if(!exists){finish(s);return;}if(touch)set(s,"progress",1);}
        // The chosen slot is read again each tick, and the item must still match the fingerprint
        // for Compulsion.even to count it.
        if(kind.equals("even")){if(InventoryLimits.blocked(p,(int)v(s,"slot"))){finish(s);return;}ItemStack stack=p.getInventory().getItem((int)v(s,"slot"));if(Compulsion.even(!stack.isEmpty()&&fingerprint(p,stack).equals(s.texts.get("ocd.item")),stack.getCount()))set(s,"progress",1);}
        // progress indexes the next hotbar slot in the list; an emptied slot aborts, and lastSlot
        // stores this tick's selection.
        if(kind.equals("equipment")){String[] slots=s.texts.getOrDefault("ocd.slots","").split(",");int index=(int)v(s,"progress");if(index<slots.length){int wanted=Integer.parseInt(slots[index]);if(p.getInventory().getItem(wanted).isEmpty()){finish(s);return;}Compulsion.selection(s,p.getInventory().selected,wanted);}set(s,"lastSlot",p.getInventory().selected);}
        // held counts consecutive ticks holding the matching item. At 100 ticks (5 s) the task
        // switches to a put-away phase that completes once it is no longer held. Before that, the
        // item must still exist in an unblocked slot 0–35.
        if(kind.equals("familiar")){boolean holding=!p.getMainHandItem().isEmpty()&&fingerprint(p,p.getMainHandItem()).equals(s.texts.get("ocd.item"));if(v(s,"held")>=100){if(!holding)set(s,"progress",1);}else{set(s,"held",holding?v(s,"held")+1:0);boolean exists=IntStream.range(0,36).filter(index->!InventoryLimits.blocked(p,index)).mapToObj(index->p.getInventory().getItem(index)).anyMatch(stack->!stack.isEmpty()&&fingerprint(p,stack).equals(s.texts.get("ocd.item")));if(!exists){finish(s);return;}}}
        // Any outcome other than ACTIVE finishes the task; a failure also adds 10 panic when OCD
        // counts as a mental source, and deals 30% of max health, e.g. 6 for a 20-health player.
        Compulsion.Outcome outcome=Compulsion.tick(s,COUNTS.contains(kind));if(outcome==Compulsion.Outcome.ACTIVE)return;finish(s);
        if(outcome==Compulsion.Outcome.FAILED){if(PanicRules.mentalSource(s,Ailment.OCD))PanicRules.add(s,10);ServerEvents.damage(p,"ocd",p.getMaxHealth()*.3f);}
    }
    /**
     * Saves a one-item copy, so the comparison covers item and components but not count.
     */
    private static String fingerprint(ServerPlayer p,ItemStack stack){return stack.copyWithCount(1).save(p.registryAccess()).toString();}
    private static boolean wood(BlockState state){return state.is(BlockTags.LOGS)||state.is(BlockTags.PLANKS)||state.is(BlockTags.WOODEN_DOORS)||state.is(BlockTags.WOODEN_TRAPDOORS)||state.is(BlockTags.WOODEN_FENCES)||state.getBlock()instanceof ChestBlock||state.getBlock()instanceof CraftingTableBlock;}
    /**
     * Casts from the eyes to the block centre against colliders only, ignoring fluids; the block
     * counts as visible if nothing is hit or the first hit is that block.
     */
    private static boolean visible(ServerPlayer p,BlockPos pos){BlockHitResult hit=p.level().clip(new ClipContext(p.getEyePosition(),Vec3.atCenterOf(pos),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p));return hit.getType()==HitResult.Type.MISS||hit.getBlockPos().equals(pos);}
    /**
     * Removes all "ocd." keys, including sneaking and lastSlot, then draws a fresh cooldown of
     * 1200–9600 ticks.
     */
    private static void finish(AilmentState s){s.texts.keySet().removeIf(k->k.startsWith("ocd."));s.values.keySet().removeIf(k->k.startsWith("ocd."));set(s,"cooldown",1200+ServerEvents.RNG.nextInt(8401));}
    /**
     * Gathers candidate tasks as closures over data captured now, then runs one at random.
     */
    private static void assign(ServerPlayer p,AilmentState s,Deque<Point> history){
        // These six tasks are always added, so the list is never empty at the final pick.
        List<Runnable> tasks=new ArrayList<>();Random rng=ServerEvents.RNG;tasks.add(()->begin(p,s,"jump","Jump",3+rng.nextInt(4)));tasks.add(()->begin(p,s,"crouch","Crouch",3+rng.nextInt(4)));tasks.add(()->begin(p,s,"empty","Keep your main hand empty",100));tasks.add(()->{begin(p,s,"still","Hold still",60);position(s,p.position());});tasks.add(()->begin(p,s,"directions","Look north, east, south, west",4));tasks.add(()->begin(p,s,"pattern","Crouch, jump, crouch",3));
        // The target equals the number of occupied hotbar slots, which are selected in ascending
        // order.
        List<Integer> slots=new ArrayList<>();for(int i=0;i<9;i++)if(!p.getInventory().getItem(i).isEmpty())slots.add(i);if(!slots.isEmpty()){tasks.add(()->{begin(p,s,"equipment","Select occupied hotbar slots in order",slots.size());s.texts.put("ocd.slots",slots.stream().map(Object::toString).collect(Collectors.joining(",")));set(s,"lastSlot",p.getInventory().selected);});}
        // A slot qualifies when its count is odd, its item stacks, and either the count is above 1
        // or another stack of the same item exists. A lone single arrow is skipped, 3 arrows
        // qualify, and 1 arrow plus another arrow stack qualifies.
        List<Integer> odd=new ArrayList<>();List<Integer> items=new ArrayList<>();for(int i=0;i<36;i++)if(!InventoryLimits.blocked(p,i)){ItemStack stack=p.getInventory().getItem(i);if(!stack.isEmpty()){items.add(i);if(stack.getCount()%2==1&&stack.getMaxStackSize()>1&&(stack.getCount()>1||IntStream.range(0,36).filter(index->!InventoryLimits.blocked(p,index)).mapToObj(index->p.getInventory().getItem(index)).anyMatch(other->other!=stack&&ItemStack.isSameItemSameComponents(stack,other))))odd.add(i);}}
        // The label shows the slot as index + 1.
        if(!odd.isEmpty())tasks.add(()->{int index=odd.get(rng.nextInt(odd.size()));ItemStack item=p.getInventory().getItem(index);begin(p,s,"even","Make "+item.getHoverName().getString()+" in slot "+(index+1)+" even",1);set(s,"slot",index);s.texts.put("ocd.item",fingerprint(p,item));});
        if(!items.isEmpty())tasks.add(()->{ItemStack item=p.getInventory().getItem(items.get(rng.nextInt(items.size())));begin(p,s,"familiar","Hold "+item.getHoverName().getString()+" for 5s, then put it away",1);s.texts.put("ocd.item",fingerprint(p,item));set(s,"held",0);});
        // Retrace is offered only while moving horizontally and not riding. It uses samples 2–10
        // seconds old, 1–8 blocks away, within 1 block of height and in line of sight; the seconds
        // shown use integer division.
        if(p.getDeltaMovement().horizontalDistanceSqr()>.001&&!p.isPassenger()){List<Point> points=history.stream().filter(point->p.tickCount-point.tick>=40&&p.tickCount-point.tick<=200&&point.position.distanceToSqr(p.position())>1&&point.position.distanceToSqr(p.position())<=64&&Math.abs(point.position.y-p.getY())<=1&&visible(p,BlockPos.containing(point.position))).toList();if(!points.isEmpty())tasks.add(()->{Point point=points.get(rng.nextInt(points.size()));begin(p,s,"retrace","Return to where you stood "+(p.tickCount-point.tick)/20+" seconds ago",1);position(s,point.position);});}
        List<BlockPos> water=new ArrayList<>(),woods=new ArrayList<>();Map<Block,List<BlockPos>> mine=new HashMap<>();
        // Scans the 9×3×9 box around the player, keeping only loaded, visible positions.
        for(BlockPos pos:BlockPos.betweenClosed(p.blockPosition().offset(-4,-1,-4),p.blockPosition().offset(4,1,4)))if(p.level().hasChunkAt(pos)&&visible(p,pos)){BlockState state=p.level().getBlockState(pos);if(p.level().getFluidState(pos).is(FluidTags.WATER))water.add(pos.immutable());if(wood(state))woods.add(pos.immutable());if(MINE.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath()))mine.computeIfAbsent(state.getBlock(),k->new ArrayList<>()).add(pos.immutable());}
        if(!water.isEmpty())tasks.add(()->{begin(p,s,"water","Wash up: touch water",1);position(s,Vec3.atLowerCornerOf(water.get(rng.nextInt(water.size()))));});
        if(!woods.isEmpty())tasks.add(()->{begin(p,s,"wood","Touch nearby wood",1);position(s,Vec3.atLowerCornerOf(woods.get(rng.nextInt(woods.size()))));});
        // Mining needs at least 3 of one block type nearby and asks for 2 or 3.
        var blocks=mine.keySet().stream().filter(b->mine.get(b).size()>=3).toList();if(!blocks.isEmpty())tasks.add(()->{var block=blocks.get(rng.nextInt(blocks.size()));begin(p,s,"mine","Mine "+block.getName().getString(),2+rng.nextInt(2));s.texts.put("ocd.targetId",BuiltInRegistries.BLOCK.getKey(block).toString());});
        // Only stacks of block items with at least 8 items qualify; the target is 4–8 placements,
        // matched against the item id.
        var place=IntStream.range(0,36).filter(index->!InventoryLimits.blocked(p,index)).mapToObj(index->p.getInventory().getItem(index)).filter(stack->stack.getItem()instanceof BlockItem&&stack.getCount()>=8).toList();if(!place.isEmpty())tasks.add(()->{ItemStack item=place.get(rng.nextInt(place.size()));begin(p,s,"place","Place "+item.getHoverName().getString(),4+rng.nextInt(5));s.texts.put("ocd.targetId",BuiltInRegistries.ITEM.getKey(item.getItem()).toString());});
        tasks.get(rng.nextInt(tasks.size())).run();
    }
    /**
     * Progress is a count, except for empty and still (seconds from ticks) and familiar (hold
     * time, then "put it away"). The time left rounds up: left 25 gives (25+19)/20 = 2 s.
     */
    public static String describe(AilmentState s){if(!s.has(Ailment.OCD)||kind(s).isEmpty())return"";String progress=(int)v(s,"progress")+"/"+(int)v(s,"target");if(kind(s).equals("empty")||kind(s).equals("still"))progress=String.format(Locale.ROOT,"%.1f/%.0fs",v(s,"progress")/20,v(s,"target")/20.0);if(kind(s).equals("familiar"))progress=v(s,"held")>=100?"put it away":String.format(Locale.ROOT,"%.1f/5s",v(s,"held")/20);return"OCD: "+s.texts.get("ocd.label")+" — "+progress+" — "+Math.max(0,((int)v(s,"left")+19)/20)+"s";}
}
