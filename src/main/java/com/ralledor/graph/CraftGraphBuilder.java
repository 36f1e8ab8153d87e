/*
 * Builds an immutable item-dependency graph from the loaded recipes and publishes the latest one
 * through a static field. The reload listener waits on the preparation barrier, then runs build on
 * the game executor and hands the result to setCurrentSnapshot. Before the first reload, readers
 * see an empty graph. build turns each usable recipe into counted ingredient groups, links the
 * result item to every ingredient option as a prerequisite and each option back to the result as
 * an unlock, and sorts items into categories by tags and id path words. GraphSnapshot then answers
 * lookups and picks a player's nearest uncrafted goal.
 */
package com.ralledor.graph;

import com.ralledor.RalleDor;

import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.Tags;

public final class CraftGraphBuilder {
    /**
     * Returned before any build, so callers get empty maps and a zero count rather than null.
     */
    private static final GraphSnapshot EMPTY_SNAPSHOT = new GraphSnapshot(
            Instant.EPOCH,
            0,
            Map.of(),
            Map.of(),
            Map.of()
    );

    /**
     * The field is volatile, so a snapshot swapped in on the game thread is visible to readers on
     * other threads. Snapshots are immutable, so replacing the reference is the whole update.
     */
    private static volatile GraphSnapshot currentSnapshot = EMPTY_SNAPSHOT;

    private CraftGraphBuilder() {
    }

    public static PreparableReloadListener createReloadListener(RecipeManager recipeManager, HolderLookup.Provider registries) {
        return new PreparableReloadListener() {
            @Override
            public CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager resourceManager,
                                                  ProfilerFiller preparationProfiler, ProfilerFiller reloadProfiler,
                                                  Executor backgroundExecutor, Executor gameExecutor) {
                // No work is done in the preparation phase. The graph is rebuilt on the game
                // executor once every listener has passed the barrier.
                return barrier.wait(null)
                        .thenRunAsync(() -> setCurrentSnapshot(build(recipeManager, registries)), gameExecutor);
            }

            @Override
            public String getName() {
                return "ralledor:craft_graph";
            }
        };
    }

    public static GraphSnapshot currentSnapshot() {
        return currentSnapshot;
    }

    public static void setCurrentSnapshot(GraphSnapshot snapshot) {
        currentSnapshot = snapshot;
        RalleDor.LOGGER.info("Built RalleDor graph with {} items and {} recipes",
                snapshot.nodes().size(), snapshot.recipeCount());
    }

    public static GraphSnapshot build(RecipeManager recipeManager, HolderLookup.Provider registries) {
        Map<ResourceLocation, MutableItemNode> nodeBuilders = new TreeMap<>();
        Map<ResourceLocation, RecipeNode> recipeNodes = new TreeMap<>();
        int processedRecipes = 0;

        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            Recipe<?> recipe = holder.value();
            ItemStack resultStack = recipe.getResultItem(registries);
            // Recipes with an empty result, special recipes and incomplete recipes add nothing to
            // the graph or to the count.
            if (resultStack.isEmpty() || recipe.isSpecial() || recipe.isIncomplete()) {
                continue;
            }

            ResourceLocation resultId = itemId(resultStack);
            if (resultId == null) {
                continue;
            }

            // A recipe whose ingredients are all empty, or whose ingredients resolve to no item
            // ids, is dropped entirely.
            List<IngredientRequirement> requirements = collapseIngredients(recipe.getIngredients());
            if (requirements.isEmpty()) {
                continue;
            }

            // Counts only recipes that made it past the filters, so recipeCount can be smaller
            // than the number of loaded recipes.
            processedRecipes++;
            // An item's category is fixed by whichever stack first creates its node. That can be a
            // recipe result or, further down, a plain stack built from a prerequisite id.
            MutableItemNode resultNode = nodeBuilders.computeIfAbsent(resultId, id -> new MutableItemNode(id, categorize(resultStack)));
            resultNode.recipeIds.add(holder.id());

            // Every alternative joins the prerequisites. A group of oak or birch planks adds both
            // ids, even though only one is needed.
            Set<ResourceLocation> directPrerequisites = new TreeSet<>();
            for (IngredientRequirement requirement : requirements) {
                directPrerequisites.addAll(requirement.itemOptions());
            }
            resultNode.prerequisites.addAll(directPrerequisites);

            recipeNodes.put(holder.id(), new RecipeNode(holder.id(), resultId, resultStack.getCount(), requirements));

            for (ResourceLocation prerequisite : directPrerequisites) {
                // The category is judged from a plain one-item stack built from the id, not from
                // the ingredient stack itself.
                ItemStack prerequisiteStack = stackFor(prerequisite);
                MutableItemNode prerequisiteNode = nodeBuilders.computeIfAbsent(prerequisite,
                        id -> new MutableItemNode(id, categorize(prerequisiteStack)));
                prerequisiteNode.unlocks.add(resultId);
            }
        }

        // Keys are already unique, so the merge function is never used. It is only required by the
        // TreeMap-producing toMap overload.
        Map<ResourceLocation, ItemNode> nodes = nodeBuilders.entrySet().stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().toImmutable(), (a, b) -> a, TreeMap::new),
                        Collections::unmodifiableMap
                ));

        // Each category is seeded first, so the result has a key for every category even when its
        // set is empty.
        Map<Category, Set<ResourceLocation>> categories = new EnumMap<>(Category.class);
        for (Category category : Category.values()) {
            categories.put(category, new TreeSet<>());
        }
        for (ItemNode node : nodes.values()) {
            categories.computeIfAbsent(node.category(), ignored -> new TreeSet<>()).add(node.itemId());
        }
        // Set.copyOf copies have no defined iteration order, so the sorted order of the TreeSets
        // does not carry into the snapshot.
        Map<Category, Set<ResourceLocation>> immutableCategories = categories.entrySet().stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toMap(Map.Entry::getKey, entry -> Set.copyOf(entry.getValue()), (a, b) -> a, () -> new EnumMap<>(Category.class)),
                        Collections::unmodifiableMap
                ));

        return new GraphSnapshot(Instant.now(), processedRecipes, nodes, Map.copyOf(recipeNodes), immutableCategories);
    }

    /**
     * Merges ingredient slots that accept the same set of items into one group with a count.
     * Example: slots {iron}, {iron}, {stick} become iron×2 and stick×1, ordered by display name.
     * Empty slots, such as blank grid cells, are ignored.
     */
    private static List<IngredientRequirement> collapseIngredients(Collection<Ingredient> ingredients) {
        Map<Set<ResourceLocation>, Integer> countsByOptions = new LinkedHashMap<>();
        for (Ingredient ingredient : ingredients) {
            if (ingredient.isEmpty()) {
                continue;
            }

            Set<ResourceLocation> options = new TreeSet<>();
            for (ItemStack optionStack : ingredient.getItems()) {
                ResourceLocation optionId = itemId(optionStack);
                if (optionId != null) {
                    options.add(optionId);
                }
            }

            if (!options.isEmpty()) {
                // Keys are compared by contents, so two slots listing the same options in a
                // different order fall into one group.
                countsByOptions.merge(Set.copyOf(options), 1, Integer::sum);
            }
        }

        return countsByOptions.entrySet().stream()
                .map(entry -> new IngredientRequirement(entry.getValue(), entry.getKey()))
                .sorted(Comparator.comparing(IngredientRequirement::displayName))
                .toList();
    }

    /**
     * Returns null for an empty stack, and every caller treats null as "skip".
     */
    private static ResourceLocation itemId(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    private static ItemStack stackFor(ResourceLocation itemId) {
        Item item = BuiltInRegistries.ITEM.get(itemId);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    /**
     * The first matching check wins, so order matters. A food item that is also a block item is
     * FOOD, and armor tagged weapon-enchantable stays ARMOR. Path checks are plain substring
     * matches anywhere in the path, except "bow", which must be a whole word between underscores.
     */
    private static Category categorize(ItemStack stack) {
        if (stack.isEmpty()) {
            return Category.MISC;
        }

        Holder<Item> holder = stack.getItemHolder();
        // Tag locations are gathered once for the substring checks in hasMagicTag and
        // hasMachineTag.
        Set<ResourceLocation> tags = holder.tags().map(TagKey::location).collect(Collectors.toSet());
        ResourceLocation itemId = itemId(stack);
        // With no id the path is empty, and then no path word can match.
        String path = itemId == null ? "" : itemId.getPath();

        if (stack.is(Tags.Items.FOODS) || stack.has(DataComponents.FOOD)) {
            return Category.FOOD;
        }
        if (stack.is(ItemTags.HEAD_ARMOR)
                || stack.is(ItemTags.CHEST_ARMOR)
                || stack.is(ItemTags.LEG_ARMOR)
                || stack.is(ItemTags.FOOT_ARMOR)
                || stack.is(ItemTags.TRIMMABLE_ARMOR)) {
            return Category.ARMOR;
        }
        if (stack.is(ItemTags.SWORDS)
                || stack.is(ItemTags.WEAPON_ENCHANTABLE)
                || List.of(path.split("_")).contains("bow")
                || path.contains("crossbow")
                || path.contains("trident")
                || path.contains("mace")) {
            return Category.COMBAT;
        }
        if (stack.is(ItemTags.PICKAXES)
                || stack.is(ItemTags.AXES)
                || stack.is(ItemTags.SHOVELS)
                || stack.is(ItemTags.HOES)
                || stack.is(ItemTags.MINING_ENCHANTABLE)) {
            return Category.TOOLS;
        }
        // MAGIC and MACHINES are tested before BUILDING, so a block item whose path contains
        // "mana" ends up as MAGIC.
        if (hasMagicTag(tags) || containsAny(path, "wand", "spell", "rune", "mana", "arcane", "thaum", "magic", "ritual")) {
            return Category.MAGIC;
        }
        if (hasMachineTag(tags) || containsAny(path, "machine", "circuit", "gear", "motor", "press", "crusher", "generator", "conveyor", "processor")) {
            return Category.MACHINES;
        }
        // Any block item that matched nothing earlier lands in BUILDING.
        if (stack.getItem() instanceof BlockItem
                || stack.is(ItemTags.PLANKS)
                || stack.is(ItemTags.STAIRS)
                || stack.is(ItemTags.SLABS)
                || stack.is(ItemTags.WALLS)
                || stack.is(ItemTags.DOORS)
                || stack.is(ItemTags.FENCES)) {
            return Category.BUILDING;
        }
        return Category.MISC;
    }

    private static boolean hasMagicTag(Set<ResourceLocation> tags) {
        return tags.stream().anyMatch(tag -> containsAny(tag.getPath(), "magic", "mana", "rune", "spell", "arcane", "ritual"));
    }

    private static boolean hasMachineTag(Set<ResourceLocation> tags) {
        return tags.stream().anyMatch(tag -> containsAny(tag.getPath(), "machine", "machines", "gears", "circuits", "plates", "processors", "storage_blocks"));
    }

    /**
     * Plain case-sensitive substring test; the first matching needle returns true.
     */
    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Declaration order sets the iteration order of the EnumMap of categories in the snapshot.
     */
    public enum Category {
        TOOLS,
        ARMOR,
        FOOD,
        BUILDING,
        COMBAT,
        MAGIC,
        MACHINES,
        MISC
    }

    public record GraphSnapshot(Instant builtAt, int recipeCount, Map<ResourceLocation, ItemNode> nodes,
                                Map<ResourceLocation, RecipeNode> recipesById,
                                Map<Category, Set<ResourceLocation>> categories) {
        public Optional<ItemNode> node(ResourceLocation itemId) {
            return Optional.ofNullable(nodes.get(itemId));
        }

        /**
         * Scans every recipe on each call, since recipes are indexed only by recipe id.
         */
        public List<RecipeNode> recipesFor(ResourceLocation itemId) {
            return recipesById.values().stream()
                    .filter(recipe -> recipe.resultItem().equals(itemId))
                    .toList();
        }

        /**
         * Picks one uncrafted item to suggest next. Example: crafted {planks} and a stick recipe
         * needing planks×2. No group is missing, so the goal has zero missing groups and zero
         * missing items, and it beats any goal that still lacks an ingredient.
         */
        public Optional<NextGoal> findNextGoal(Set<ResourceLocation> craftedItems) {
            // When nothing is crafted yet, every uncrafted recipe is kept, and the ranking favours
            // recipes with the fewest ingredient groups.
            Set<ResourceLocation> crafted = Set.copyOf(craftedItems);
            Map<ResourceLocation, NextGoal> bestByResult = new HashMap<>();

            for (RecipeNode recipe : recipesById.values()) {
                // Items the player has already crafted are never suggested, whatever recipe they
                // came from.
                if (crafted.contains(recipe.resultItem())) {
                    continue;
                }

                List<IngredientRequirement> missing = recipe.requirements().stream()
                        .filter(requirement -> !requirement.isSatisfiedBy(crafted))
                        .toList();
                // Nothing of this recipe is crafted yet: keep it only when the item has some crafted
                // prerequisite through another recipe, or when nothing has been crafted at all.
                if (missing.size() == recipe.requirements().size()) {
                    ItemNode node = nodes.get(recipe.resultItem());
                    // The node's prerequisites span all recipes for the item, so a crafted
                    // ingredient from another recipe is enough to keep this one.
                    boolean hasCraftedPrerequisiteNearby = node != null && node.prerequisites().stream().anyMatch(crafted::contains);
                    if (!hasCraftedPrerequisiteNearby && !crafted.isEmpty()) {
                        continue;
                    }
                }

                NextGoal goal = new NextGoal(
                        recipe.resultItem(),
                        recipe.recipeId(),
                        missing,
                        missing.stream().mapToInt(IngredientRequirement::count).sum()
                );
                // Keeps one goal per result item: the recipe that is closest to complete, decided
                // by closer.
                bestByResult.merge(recipe.resultItem(), goal, NextGoal::closer);
            }

            // Ranks by fewest missing groups, then fewest missing items, then item id text, so the
            // choice is stable across equal candidates.
            return bestByResult.values().stream()
                    .min(Comparator.comparingInt(NextGoal::missingIngredientGroups)
                            .thenComparingInt(NextGoal::missingItemCount)
                            .thenComparing(goal -> goal.itemId().toString()));
        }
    }

    public record ItemNode(ResourceLocation itemId, Category category, Set<ResourceLocation> prerequisites,
                           Set<ResourceLocation> unlocks, Set<ResourceLocation> recipeIds) {
        /**
         * True only for items that appear solely as ingredients, because every result node gets at
         * least one prerequisite during build.
         */
        public boolean isRoot() {
            return prerequisites.isEmpty();
        }

        /**
         * True for items never used as an ingredient option of any recipe that was kept.
         */
        public boolean isEndOfChain() {
            return unlocks.isEmpty();
        }
    }

    public record RecipeNode(ResourceLocation recipeId, ResourceLocation resultItem, int resultCount,
                             List<IngredientRequirement> requirements) {
    }

    public record IngredientRequirement(int count, Set<ResourceLocation> itemOptions) {
        public IngredientRequirement {
            // The defensive copy makes the options immutable whoever builds the requirement.
            itemOptions = Set.copyOf(itemOptions);
        }

        public boolean isSatisfiedBy(Set<ResourceLocation> craftedItems) {
            // Any single crafted option satisfies the whole group, regardless of count.
            return itemOptions.stream().anyMatch(craftedItems::contains);
        }

        /**
         * Serves as the sort key for requirement groups; sorting the ids keeps the label stable.
         */
        public String displayName() {
            return itemOptions.stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .collect(Collectors.joining(" | "));
        }
    }

    public record NextGoal(ResourceLocation itemId, ResourceLocation recipeId,
                           List<IngredientRequirement> missingRequirements, int missingItemCount) {
        public int missingIngredientGroups() {
            return missingRequirements.size();
        }

        /**
         * Ties on group count and item count go to the lexically smaller recipe id, and an exact
         * tie keeps a.
         */
        private static NextGoal closer(NextGoal a, NextGoal b) {
            int byGroups = Integer.compare(a.missingIngredientGroups(), b.missingIngredientGroups());
            if (byGroups != 0) {
                return byGroups <= 0 ? a : b;
            }

            int byCount = Integer.compare(a.missingItemCount(), b.missingItemCount());
            if (byCount != 0) {
                return byCount <= 0 ? a : b;
            }

            return a.recipeId().toString().compareTo(b.recipeId().toString()) <= 0 ? a : b;
        }
    }

    /**
     * Build-time accumulator that collects prerequisites, unlocks and recipe ids per item in
     * sorted sets. toImmutable freezes it for the snapshot.
     */
    private static final class MutableItemNode {
        private final ResourceLocation itemId;
        private final Category category;
        private final Set<ResourceLocation> prerequisites = new TreeSet<>();
        private final Set<ResourceLocation> unlocks = new TreeSet<>();
        private final Set<ResourceLocation> recipeIds = new TreeSet<>();

        private MutableItemNode(ResourceLocation itemId, Category category) {
            this.itemId = itemId;
            this.category = category;
        }

        private ItemNode toImmutable() {
            return new ItemNode(itemId, category, Set.copyOf(prerequisites), Set.copyOf(unlocks), Set.copyOf(recipeIds));
        }
    }
}
