/**
 * Holds the game's fixed numbers and Chinese text as static final constants, visible to any class
 * that names or implements this interface; the only code is the builder that fills dialogTables
 * while the interface initializes. Many tables are parallel and read by a shared index: portNames,
 * portFacilities, portGoods, specialGoods and specialPrices each have 26 entries, introLines and introFlags
 * 19, and each results table pairs row for row with its effects table. Most tuning tables have
 * three ascending entries. Array fields are final only as references, so an element written at run
 * time changes for every reader.
 */
public interface GameData {
    /**
     * Kept as raw signed bytes; a literal such as -115 has its high bit set, so reading it as 0 to
     * 255 needs a mask with 0xFF.
     */
    public static final byte[] packedData = {
        2, 74, 58, 64, 4, 0, -115, 26, 77, -124, 32, 69, -124, 32, 66, -120, 52, -62, 16, 33, 67, 12, 53, 82, 16, 44, 66, 108, 45, 2, 16, 34,
        -126, 8, 39, 2, 16, 39, 2, 16, 44, -62, -48, 33, 3, 12, 45, 2, 20, 51, 66, 16, 51, 66, 8, 52, -46, 16, 48, -61, 76, 32, -61, 81, 49, 2,
        16, 49, 82, 16, 53, 19, 84, 53, 3, 16, 33, 3, 20, 49, 3, 81, 53, 3, 85, 48, -62, 12, 73, 52, 17, -127, 8, 19, -119, 6, 16, -95, 54, 16,
        -127, 24, 16, -127, -122, 21, 97, 8, 17, 72, 0
    };

    /**
     * Ascending, and the three values add up to 8,000,000, the total named in introLines.
     */
    public static final int[] moneyLimits = {1000000, 2000000, 5000000};

    public static final String[] introImages = {"/l"};

    /**
     * The background colour behind each of introImages.
     */
    public static final int[] introColors = {0xFFFFFF};

    /**
     * Half the side of each ship type's collision box, in the 12-bit fixed-point units of Ship.
     */
    public static final int[] collisionSizes = {28672, 20480, 16384};

    /**
     * Paired by index with yOffsets, this gives eight vectors of length about 160 (113 squared
     * twice is 25,538, near 160 squared, 25,600), turning 45 degrees per index, so index (i+4) mod
     * 8 always points opposite index i.
     */
    public static final short[] xOffsets = {0, 113, 160, 113, 0, -113, -160, -113};

    public static final short[] yOffsets = {-160, -113, 0, 113, 160, 113, 0, -113};

    /**
     * This table and the three-entry tables after it rise with the index, so 0 gives the smallest
     * value and 2 the largest; an index past 2 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] supplyLevels = {130, 210, 320};

    public static final int[] maxSupplyLevels = {200, 300, 500};

    public static final int[] capacityLevels = {300, 600, 1200};

    public static final int[] maxCapacityLevels = {500, 1000, 2000};

    public static final int[] weaponLevels = {100, 220, 500};

    public static final int[] maxWeaponLevels = {200, 400, 800};

    /**
     * Only two entries, unlike the tables around it, so index 2 is out of range here.
     */
    public static final int[] upgradeCosts = {100000, 250000};

    public static final int[] minStrengthLevels = {50, 120, 350};

    public static final int[] maxStrengthLevels = {150, 320, 800};

    public static final int[] tradeLevels = {15, 30, 80};

    public static final int[] lossAmounts = {30000, 40000, 100000};

    public static final int[] rewardAmounts = {20000, 30000, 70000};

    public static final int[] supplyPrices = {10, 15, 20};

    public static final int[] capacityPrices = {60, 100, 200};

    public static final int[] weaponPrices = {50, 80, 100};

    /**
     * One entry per port: bit 1 marks a dock and bit 2 a bank.
     */
    public static final byte[] portFacilities = {0, 2, 1, 0, 0, 1, 2, 0, 0, 0, 1, 2, 0, 2, 0, 0, 0, 0, 2, 0, 0, 1, 1, 0, 0, 0};

    /**
     * Row 0 has five values and the rest six, so readers must use each row's own length. Each row
     * is ascending with no repeats and stays within 1 to 51, valid indices into both goodsPrices
     * (52 entries) and goodsNames (53).
     */
    public static final byte[][] portGoods = {
        {8, 12, 24, 31, 44},
        {1, 8, 11, 20, 37, 39},
        {26, 37, 41, 44, 50, 51},
        {3, 5, 17, 45, 46, 51},
        {6, 18, 25, 40, 43, 49},
        {3, 6, 7, 12, 18, 40},
        {6, 7, 25, 26, 38, 40},
        {22, 23, 24, 28, 32, 33},
        {18, 22, 23, 27, 28, 32},
        {23, 24, 33, 41, 42, 43},
        {10, 12, 16, 38, 43, 51},
        {18, 21, 32, 45, 46, 48},
        {7, 11, 14, 18, 21, 45},
        {15, 21, 32, 42, 46, 48},
        {13, 16, 22, 26, 33, 35},
        {6, 13, 16, 28, 35, 48},
        {18, 21, 32, 34, 46, 48},
        {1, 3, 9, 24, 32, 40},
        {19, 24, 30, 34, 37, 51},
        {10, 13, 14, 20, 24, 30},
        {13, 14, 16, 20, 21, 30},
        {12, 14, 28, 29, 35, 44},
        {14, 17, 19, 20, 28, 29},
        {5, 11, 15, 31, 44, 50},
        {7, 12, 19, 27, 28, 33},
        {5, 9, 15, 31, 37, 40}
    };

    /**
     * -1 marks a slot with no id and is not a usable index, so it must be tested first; the other
     * values all lie below 52.
     */
    public static final byte[] specialGoods = {
        -1, 37, -1, -1, -1, 3, -1, -1, -1, 42, 43, -1, -1, -1, -1, -1,
        -1, 40, 8, -1, 13, -1, 14, -1, 19, 9
    };

    /**
     * Positive exactly where specialGoods is not -1 and 0 or -1 elsewhere, so a > 0 test here selects
     * the same slots as specialGoods != -1.
     */
    public static final short[] specialPrices = {
        0, 720, 0, 0, 0, 75, -1, -1, -1, 988, 478, -1, -1, -1, -1, -1,
        -1, 800, 33, -1, 82, -1, 140, -1, 268, 248
    };

    /**
     * 52 entries, one fewer than goodsNames, so goods index 52 has no entry here.
     */
    public static final short[] goodsPrices = {
        80, 85, 200, 90, 300, 70, 50, 30, 40, 420, 330, 25, 28, 100, 180, 35, 140, 28, 25, 330, 40, 65, 20, 30,
        20, 25, 30, 32, 30, 30, 55, 35, 30, 15, 15, 20, 20, 900, 35, 700, 1000, 150, 1200, 600, 30, 55, 220, 190, 320, 500, 180, 250
    };

    public static final String[] pauseLabel = {"暂停"};

    public static final String[] loadingLabel = {"读取中..."};

    public static final String[] savingLabel = {"正在保存..."};

    /**
     * Shares four items with gameMenuItems, but there each one sits one index later, so 读取进度 is 1
     * here and 2 there.
     */
    public static final String[] mainMenuItems = {"开始游戏", "读取进度", "帮助", "设置", "关于", "退出"};

    public static final String[] gameMenuItems = {"继续游戏", "保存进度", "读取进度", "帮助", "设置", "关于", "返回"};

    /**
     * Same length as soundOffMenu and differing only in the second entry, so the two arrays can be
     * swapped without changing indices.
     */
    public static final String[] soundOnMenu = {"声音设置", "音乐 开"};

    public static final String[] soundOffMenu = {"声音设置", "音乐 关"};

    public static final String[] introLines = {
        "故事发生在1417年的中国，郑和第五次下西洋，为皇帝寻找传说中的秘宝，寻找了一年多却豪无收获，当他带着船队和金银财宝准备返航的时候，",
        "却被苏门答腊的海盗苏干刺带领几万兵众来劫持船上的珍宝。在苏门答腊新国王的配合下，郑和指挥将士英勇还击，把苏干刺的兵众全部击退后，",
        "乘胜追击到一个叫南渤利的地方，活捉了苏干刺和他的妻子儿子。在审问中无意中得知了这次下西洋要寻找的三件秘宝正是在苏门答腊的皇宫中。",
        "于是郑和来到苏门答腊，准备找回这三件秘宝。",
        "听说我寻找已久的三件秘宝在您手中，苏门答腊王。",
        "你想要的东西的确在我手上。",
        "多说无益，说吧，拿什么交换你才肯把秘宝交给我？",
        "可以给你，但是要拿一百万两黄金来换！",
        "什么，一百万两黄金？！",
        "想要换回珍宝必须要将这个数字变为现实。",
        "为什么要那么多黄金啊？",
        "这三件秘宝都是你们国家的上古神器，如今流传到了我国，",
        "你要是想拿回去，就必须将黄金在两年之内交到我的手中。",
        "水镜是一百万，炼妖壶是二百万，轩辕剑是五百万。",
        "那我会用八百万把三件秘宝全部拿回的！",
        "但是如果在两年之内你没有将黄金交到我的手中，我就把三",
        "件神器卖给其他有钱来买的人，到时候你就拿不到了，哈哈哈！",
        "我一定会尽我自己最大的努力换回我国的秘宝的。",
        "哈哈哈！"
    };

    /**
     * Column 0 is -1 on exactly the four narrated introLines, 1 on lines the king speaks and 0 on
     * the other speaker's; row 4 is 0 for the opening question and row 5 is 1 for the reply.
     */
    public static final byte[][] introFlags = {
        {-1, 0},
        {-1, 0},
        {-1, 0},
        {-1, 0},
        {0, 1},
        {1, 0},
        {0, 0},
        {1, 0},
        {0, 0},
        {1, 0},
        {0, 0},
        {1, 0},
        {1, 0},
        {1, 1},
        {0, 0},
        {1, 1},
        {1, 1},
        {0, 1},
        {1, 1}
    };

    public static final String[][][] dialogTables = buildDialogTables();

    /**
     * Called by the dialogTables initializer; as an interface static method it is not inherited,
     * so other code must call it as GameData.buildDialogTables().
     */
    static String[][][] buildDialogTables() {
        // The shape is [entry][0][line]: three entries, each one inner array of two or three short
        // lines, matching dialogBranchFlags entry for entry.
        return new String[][][]{
            {{"时间可不多了", "中国大人！"}},
            {{"水镜可是", "等着你来拿哦", "哈哈！"}},
            {{"炼妖壶可是", "等着你来拿哦", "嘿嘿！"}}
        };
    }

    public static final byte[][][] dialogBranchFlags = {
        {{1, 0}},
        {{1, 0}},
        {{1, 0}}
    };

    /**
     * Row 0 is the question split over two lines and row 1 the answers; potChoices and
     * mirrorPotChoices use this layout with three and four answers.
     */
    public static final String[][] mirrorChoices = {
        {"你想拿回水镜", "吗？"},
        {"是的", "不想"}
    };

    /**
     * The three branch tables hold identical values but are separate arrays, so changing one
     * leaves the others alone.
     */
    public static final byte[][] mirrorBranches = {
        {1, 0},
        {0, 2}
    };

    public static final String[][] potChoices = {
        {"你要拿回水镜", "还是炼妖壶呢？"},
        {"水镜", "炼妖壶", "不愿意"}
    };

    public static final byte[][] potBranches = {
        {1, 0},
        {0, 2}
    };

    public static final String[][] mirrorPotChoices = {
        {"你要拿回水镜", "炼妖壶，还是轩辕剑呢？"},
        {"水镜", "炼妖壶", "轩辕剑", "不愿意"}
    };

    public static final byte[][] mirrorPotBranches = {
        {1, 0},
        {0, 2}
    };

    public static final String[][] mirrorResults = {
        {"不错！这么多", "黄金真是太", "棒了！"},
        {"水镜散发着绚烂的光芒。"},
        {"啊！真是一件奇宝"},
        {"郑和带着水镜回到了京城，得到了皇帝的嘉奖。。"}
    };

    /**
     * Across the three effects tables only row 1's first value differs (3 here, 2 for the pot, 4
     * for the sword); the other rows match in all three.
     */
    public static final byte[][] mirrorEffects = {
        {1, 1},
        {3, 0},
        {0, 0},
        {-1, 1}
    };

    public static final String[][] potResults = {
        {"郑和，你可真", "行！这么快就", "赚够了黄金啦"},
        {"来看看炼妖壶吧"},
        {"真是一个好宝贝"},
        {"郑和带着炼妖壶回到了京城，得到了皇帝的嘉奖。"}
    };

    public static final byte[][] potEffects = {
        {1, 1},
        {2, 0},
        {0, 0},
        {-1, 1}
    };

    /**
     * The last row has two lines, ending with the closing marker, where the other results tables
     * end with one line.
     */
    public static final String[][] swordResults = {
        {"我来数数....", "恩，不错！刚", "好五百万。"},
        {"轩辕剑散发着惊人的锐利光芒"},
        {"珍视一件好宝贝，我们启程饭京吧"},
        {"这种赚钱的方式还真是特别，不过我喜欢富翁的感觉啦。", "－剧终－"}
    };

    public static final byte[][] swordEffects = {
        {1, 1},
        {4, 0},
        {0, 0},
        {-1, 1}
    };

    public static final String[][] treasureWaitLines = {
        {"秘宝还等着你来拿呢"}
    };

    /**
     * Matches row 0 of each effects table.
     */
    public static final byte[][] treasureEffects = {
        {1, 1}
    };

    public static final String[] playerInfoLines = {"姓名：郑和", "身高： 165", "体重： 64"};

    public static final String[] portMenuItems = {"补给", "载重量", "武器", "黄金", "存款"};

    public static final String[] remainingLoadLabel = {"剩余载重量"};

    public static final String[] pirateEventLines = {"遭遇印度海盗", "发生海上战斗", "使用多少武器？"};

    public static final String[] pirateLossLines = {"黄金不够，你被", "印度海盗杀死了"};

    public static final String[] sinkLines = {"没有补给了", "你的舰船沉没了"};

    public static final String[] timeoutLines = {"2年时间已经过去", "你还没有拿回秘宝"};

    public static final String[] gameOverLines = {"游戏结束", "大侠请重新来过吧"};

    /**
     * Slot 1 starts null, as in goldNeededLabel and the three cost labels, so it needs a value
     * written in or must be skipped before drawing.
     */
    public static final String[] harborLabels = {"这里是港口:", null};

    public static final String[] enterHarborOptions = {"进港", "不进港"};

    public static final String[] shipUpgradeOptions = {"升级舰船", "补充补给", "增加载重量", "购买武器", "返回"};

    public static final String[] goldNeededLabel = {"需要黄金：", null};

    public static final String[] upgradeOptions = {"升级", "不升級"};

    public static final String[] maxLevelLabel = {"已到最高级别"};

    public static final String[] insufficientGoldLabel = {"黄金不足"};

    public static final String[] supplyCostLabel = {"每点补给需黄金", null};

    public static final String[] loadCostLabel = {"每点载重量需黄金", null};

    public static final String[] weaponCostLabel = {"每点武器需黄金", null};

    public static final String[] bankOptions = {"存款", "取款", "返回"};

    public static final String[] depositPrompt = {"存多少黄金？"};

    public static final String[] withdrawPrompt = {"取多少黄金？"};

    public static final String[] portNames = {
        "锡兰", "苏伊士", "马萨华", "亚丁", "摩加迪沙", "蒙巴萨", "桑吉哈鲁", "马斯开特",
        "帝普", "哥亚", "卡利卡特", "柯钦", "巴斯拉", "庞帝雪林", "马斯利巴丹", "加尔各达",
        "南巫里", "真腊", "曼谷", "占城", "爪哇", "马六甲", "仰光", "文莱", "广州",
"泉州"

    };

    public static final String[] marketHeaders = {"港口名称：", "物价指数：", "特产："};

    public static final String[] tradeOptions = {"买入物品", "出售货物", "返回"};

    public static final String[] buyLabels = {"买入:指数", "现金", "剩余载重", "物品:"};

    public static final String[] sellLabels = {"卖出:指数", "现金", "剩余载重", "物品:"};

    /**
     * The three leading nulls keep this label in slot 3, the slot that holds 物品: in buyLabels and
     * sellLabels.
     */
    public static final String[] priceQuantityLabels = {null, null, null, "价x量:"};

    public static final String[] cargoMessages = {"已装载6种货物", "请先卖出一种"};

    /**
     * 53 names, indices 0 to 52; portGoods and specialGoods use only indices below 52.
     */
    public static final String[] goodsNames = {
        "牛肉", "腊肉", "大麦", "马铃薯", "洋葱", "南瓜", "茶叶", "柠檬油", "麝香", "郎姆酒",
        "威士忌", "雪利", "伏特加", "棉花", "丝绸", "亚麻", "椰子纤维", "钻石", "天青石", "蓝宝石",
        "孔雀石", "红宝石", "青铜像", "短剑", "单手剑", "短枪", "大炮", "火药", "芹菜", "蒜",
        "薄荷", "番红花", "香蜂草", "洋甘菊", "接骨木", "银", "金", "石材", "木材", "石油",
        "硫磺", "羊毛布料", "麻布料", "印度花布", "杏仁", "椰子", "可可豆", "核桃", "红茶",
        "陶瓷器皿", "玻璃制品", "高级家具", "珊瑚制品"
    };

    /**
     * Rows hold eight, seven, six, seven and seven lines, so paging must use each row's own length
     * rather than a fixed count.
     */
    public static final String[][] helpLines = {
        {"[游戏简介]", "郑和第五次下西洋", "为皇帝寻找传说中", "的秘宝，寻找了一", "年多豪无收获，无", "意中从苏门答腊的", "海盗苏干刺口中得", "知三件秘宝在现在"},
        {"的苏门答腊皇宫中", "于是郑和来到苏门", "答腊，准备取得这", "三件秘宝。但是苏", "门答腊国王向郑和", "要八百万黄金。虽", "然赎金的数目异常"},
        {"惊人，但是为了拿", "回皇帝的秘宝郑和", "毅然接受了贪婪", "的国王的要求向", "浩瀚的印度洋发", "出挑战！"},
        {"[游戏规则]", "通过在各个地域的", "货物买卖，银行存", "款和抢劫其他舰船", "并且赎金必须在两", "年內至少赚到一百", "万可以赎回秘宝。"},
        {"[操作方法]", "左右:船转向 调数字", "上下:选菜单 调数字", "*#:玩家信息 航海图", "数字 *:输入 删除", "左软键:弹出菜单", "右软键:取消 返回"}
    };

    /**
     * A flat array of six strings with no null slots, unlike the label arrays that reserve one.
     */
    public static final String[] creditLines = {"发行:示例游戏", "示例工作室", "客服热线:000-55501234", "公司网站:www.publisher.example", "客服传真:000-55505678", "客服邮箱service@publisher.example"};
}
