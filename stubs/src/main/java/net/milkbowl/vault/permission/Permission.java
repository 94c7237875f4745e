// Stand-in for Vault's Permission service; no provider is registered.
package net.milkbowl.vault.permission;

public abstract class Permission {
}
