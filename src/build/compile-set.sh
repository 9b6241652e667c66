#!/usr/bin/env bash
# Links the package folders of the compile set (pom property compile.set) from src/main/java into one
# source root, target/src-set, that kotlinc and javac compile; folders not in the set stay out of the build.
set -euo pipefail
SRC=${1:?src/main/java}
DEST=${2:?target/src-set}
shift 2
rm -rf "$DEST" && mkdir -p "$DEST"
for pkg in $*; do
  [ -d "$SRC/$pkg" ] || { echo "compile-set: no folder $SRC/$pkg" >&2; exit 1; }
  mkdir -p "$DEST/$(dirname "$pkg")"
  ln -s "$SRC/$pkg" "$DEST/$pkg"
done
echo "compile-set: $(find -L "$DEST" -name '*.kt' -o -name '*.java' | wc -l) source files"
