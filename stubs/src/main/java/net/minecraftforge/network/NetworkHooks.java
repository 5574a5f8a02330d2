// Stand-in for Forge's net.minecraftforge.network.NetworkHooks (host stub, not the real game).
package net.minecraftforge.network;

import host.Host;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;

public class NetworkHooks {
    /** Opens the menu on the server; the player's client (if it is the local one) gets type, id, title and extra data and opens its screen. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != player.f_36095_) player.closeContainer();
        int id = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        LocalPlayer client = Host.clientOf(player);
        if (client == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        MenuType<?> type = menu.getType();
        Component title = provider.getDisplayName();
        Host.runOnClient(() -> {
            client.f_36096_ = (AbstractContainerMenu) ((IForgeMenuType<?>) type).create(id, client.m_150109_(), extraData);
            MenuScreens.create(type, Minecraft.m_91087_(), id, title);
        });
    }
}
