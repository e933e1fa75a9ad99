#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Android Gradle plugin here).
# Called from pom.xml through exec-maven-plugin.
#
#   android.sh unpack <aar-list> <local-repo> <unpack-dir> <classes-dir>
#       <aar-list> is written by dependency:build-classpath (includeTypes=aar): every AAR,
#       transitive ones included, in Maven's resolution order (a library before its own
#       dependencies). Each AAR is unzipped into <unpack-dir>/<groupId>.<artifactId>/, the order
#       is kept in <unpack-dir>/order.txt, and its classes.jar (+ libs/*.jar) is merged into
#       <classes-dir>, a directory Maven already has on the compile/test classpath.
#
#   android.sh aapt <basedir> <build-dir> <framework-res.apk> <extra-packages a:b:c>
#       Compiles src/main/res plus every unpacked AAR's res/ with Debian's aapt (v1) into one
#       resources apk, <build-dir>/robolectric/app-res.apk, and generates R.java
#       (<build-dir>/generated-sources/r) for the app package, the given extra packages and
#       the package of every AAR (library code reads its own R class at runtime).
set -euo pipefail

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

cmd_unpack() {
  local list=$1 repo=$2 unpack=$3 classes=$4
  mkdir -p "$unpack" "$classes"
  : > "$unpack/order.txt"
  local aars=()
  if [ -s "$list" ]; then IFS=: read -r -a aars < "$list" || true; fi
  local aar
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    local rel=${aar#"$repo"/}                           # androidx/core/core/1.5.0/core-1.5.0.aar
    local name; name=$(dirname "$(dirname "$rel")" | tr / .)   # androidx.core.core
    local dir="$unpack/$name"
    if [ "$(cat "$dir/.source" 2>/dev/null)" != "$aar" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      chmod -R u+rwX,go+rX "$dir"        # AGP-built AARs carry 0000 file modes
      # aapt2-only shorthand <id name="x"/> (lifecycle >= 2.3, savedstate >= 1.1) -> aapt1 form
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      fi
      echo "$aar" > "$dir/.source"
    fi
    echo "$name" >> "$unpack/order.txt"
    local jar
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
  chmod -R u+rwX,go+rX "$classes"
}

cmd_aapt() {
  local basedir=$1 target=$2 framework=$3 extra=$4
  local aars="$target/aars" gen="$target/generated-sources/r" out="$target/robolectric"
  local manifest="$basedir/src/main/AndroidManifest.xml"
  rm -rf "$gen"; mkdir -p "$gen" "$out"

  local app_pkg; app_pkg=$(manifest_package "$manifest")
  local res_args=(-S "$basedir/src/main/res")   # leftmost -S wins: app, then libraries in order
  local pkgs=()
  if [ -n "$extra" ]; then IFS=: read -r -a pkgs <<< "$extra"; fi
  local name
  if [ -f "$aars/order.txt" ]; then
    while read -r name; do
      local d="$aars/$name"
      if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
      if [ -f "$d/AndroidManifest.xml" ]; then
        local pkg; pkg=$(manifest_package "$d/AndroidManifest.xml")
        if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
      fi
    done < "$aars/order.txt"
  fi
  local extra_pkgs
  extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | { grep -v -x -F -e "$app_pkg" -e '' || true; } | sort -u | paste -sd: -)

  local asset_args=()
  if [ -d "$basedir/src/main/assets" ]; then asset_args=(-A "$basedir/src/main/assets"); fi


  aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" \
    -J "$gen" --extra-packages "$extra_pkgs" \
    -F "$out/app-res.apk"
}

cmd=$1; shift
"cmd_$cmd" "$@"
